/*
 * Adds a pull-to-refresh header to a ListView: the header row is inflated and measured once, then
 * hidden above the list by a negative top padding equal to its height. Touch moves drive a state
 * machine over DONE, PULL_TO_REFRESH, RRELEASE_TO_REFRESH and LOADING, and the same logic runs in
 * onInterceptTouchEvent and onTouchEvent. onScroll supplies firstVisibleItem, so a drag is tracked
 * only while the header row is at the top. updateHeaderByState redraws arrow, progress bar, texts
 * and padding for each state. Nothing happens until setRefreshListener is called; releasing past
 * the threshold enters LOADING and calls onRefresh, and the caller must call onRefreshComplete to
 * return to DONE.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.Date;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	Logger logger =Logger.getLogger(RefreshListView.class.getName());

	/**
	 * 暂时没有用到的标记：滚动没有禁止的标记，默认一直为真
	 */
	private boolean scrollEnabled=true;
	
	/**
	 * 下拉刷新用到的布局变量
	 */
	private LayoutInflater inflater;

	private LinearLayout headerView;

	private TextView releaseHintText;

	private TextView lastUpdateText;
	private ImageView arrowImage;

	private ProgressBar progressBar;

	/**
	 * Rotations about the arrow's centre; fillAfter keeps the arrow turned after the animation
	 * ends, so flipDownAnimation is needed to turn it back from -180 to 0.
	 */
	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	// 用来控制箭头更新， True的时候是反转，False的时候是标准
	private boolean bounceBack;

	// 用来记录headerView的刷新事件，在move事件的时候需要的变量
	private boolean touchTracking;
	/**
	 * 记录headerView的真实高度和宽度
	 */
	private int headerHeight;
	private int headerWidth;

	// 当两次down没有，up时候需要这个标记

	private int touchStartY;


	/**
	 * One of DONE, PULL_TO_REFRESH, RRELEASE_TO_REFRESH or LOADING; it starts as DONE.
	 */
	private int headerState;
	/**
	 * False until setRefreshListener is called; while false both touch methods pass straight to
	 * ListView.
	 */
	private boolean refreshEnabled;
	/**
	 * 
	 * 外部提供要处理的更新逻辑
	 */
	private ActionCallback2 refreshListener;

	/**
	 * Updated by onScroll; 0 means the header row, at adapter position 0, is the first visible
	 * row.
	 */
	private int firstVisibleItem;

	public RefreshListView(Context context) {
		super(context);
		initView(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		setCacheColorHint(context.getResources().getColor(R.color.black));
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.refresh_listview_topheader, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImg);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progress);
		releaseHintText = (TextView) headerView.findViewById(R.id.head_tipsTv);
		lastUpdateText = (TextView) headerView
				.findViewById(R.id.head_lastUpdatedTv);

		// The header must be measured before its height is read, because it is not laid out yet at
		// this point.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A top padding of minus its own height pushes the header content out of view while the
		// row stays in the list.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Added as a non-selectable header, so it is never a selectable item.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);

		// Turns the arrow up over 250 ms when the pull crosses the release threshold.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RESTART, 0.5f, RotateAnimation.RESTART, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250L);
		flipUpAnimation.setFillAfter(true);
		flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RESTART, 0.5f,
				RotateAnimation.RESTART, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(200L);
		flipDownAnimation.setFillAfter(true);
		headerState = DONE;
		refreshEnabled = false;
		hasMoved=false;
	}

	/**
	 * 计算View的高度和宽度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (null == p) {
			p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
		}

		// The width spec comes from a zero parent spec; the measured height is what the refresh
		// logic uses.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int chliHeightSpec;
		int lpHeight = p.height;
		if (lpHeight > 0) {
			chliHeightSpec = MeasureSpec
					.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			chliHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}

		child.measure(childWidthSpec, chliHeightSpec);
	}

	// 下拉刷新，初始状态为done
	private static final int DONE = 3;
	// 正在刷新
	private static final int LOADING = 2;
	// 下拉刷新
	private static final int PULL_TO_REFRESH = 1;
	// 松开刷新
	private static final int RRELEASE_TO_REFRESH = 0;
	
	
	private boolean hasMoved;

	/**
	 * 根据状态更新头部视图布局
	 */
	private void updateHeaderByState() {
		switch (headerState) {
		case RRELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			releaseHintText.setVisibility(View.VISIBLE);
			lastUpdateText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			// Clearing first restarts the flip from 0 even if an earlier animation is still
			// running.
			arrowImage.startAnimation(flipUpAnimation);
			releaseHintText.setText("松开可以刷新");
			logger.debug("当前状态，松开刷新");
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			break;

		case PULL_TO_REFRESH:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			releaseHintText.setVisibility(View.VISIBLE);
			lastUpdateText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// 是由RELEASE_To_REFRESH状态转变来的
			if (bounceBack) {
				bounceBack = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipDownAnimation);
				releaseHintText.setText("下拉可以刷新");
			} else {
				releaseHintText.setText("下拉可以刷新");
			}
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			logger.debug("当前状态，下拉刷新");
			break;

		case LOADING:
			// Zero padding shows the header at its natural height while the refresh runs.
			headerView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			releaseHintText.setText("正在刷新...");
			lastUpdateText.setVisibility(View.VISIBLE);
			logger.debug("当前状态,正在刷新...");
			break;

		case DONE:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			// Resets the arrow image on every return to DONE.
			arrowImage.setImageResource(R.drawable.reader_more);
			releaseHintText.setText("下拉可以刷新");
			lastUpdateText.setVisibility(View.VISIBLE);
			logger.debug("当前状态，done");
			break;
		}
	}


	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}

	/**
	 * 回调结束时候，响应这个函数，
	 */
	public void onRefreshComplete() {
		headerState = DONE;
		lastUpdateText.setText("最近更新:" + new Date().toLocaleString());
		updateHeaderByState();
	}
	/**
	 * 设置Adapter的时候一起刷新更新时间
	 */
	public void setBookAdapter(BaseAdapter adapter){
		lastUpdateText.setText("最近更新:" + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	public void setRefreshListener(ActionCallback2 refreshListener) {
		// Setting a listener, including null, turns pull handling on.
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!refreshEnabled)
			return super.onInterceptTouchEvent(ev);

		switch (ev.getAction()) {
		// 如果是第一次而且，自己没有在拖动
		case MotionEvent.ACTION_DOWN:

			// 判断listview是否在最上面
			if (firstVisibleItem == 0 && !touchTracking) {
				touchTracking = true;
				touchStartY = (int) ev.getY();
				logger.debug("在down时候记录当前位置‘" + touchStartY);
			}
			break;

		// At the end of a gesture a short pull (PULL_TO_REFRESH) falls back to DONE, and a pull
		// past the threshold becomes LOADING and fires onRefresh. The first if changes the state
		// to DONE, so the second never chains after it.
		case MotionEvent.ACTION_UP:

			scrollEnabled = true;
			if (headerState != LOADING && headerState != 4) {
				// 判断是否下拉刷新状态
				if (headerState == DONE) {

				}
				if (headerState == PULL_TO_REFRESH) {
					headerState = DONE;
					updateHeaderByState();
					logger.debug("由下拉刷新状态，到done状态");
				}
				if (headerState == RRELEASE_TO_REFRESH) {
					headerState = LOADING;
					updateHeaderByState();
					notifyRefresh();
					logger.debug("由松开刷新状态，到done状态");
				}
			}
			touchTracking = false;
			bounceBack = false;
			break;
		// If the DOWN came while the list was scrolled, tracking starts at the first move seen
		// with the header at the top.
		case MotionEvent.ACTION_MOVE:
			int currentY = (int) ev.getY();
			// touchStartY用来记录第一次DOWN的时候的位置
			if (!touchTracking && firstVisibleItem == 0) {
				logger.debug("在move时候记录下位置");
				touchTracking = true;
				touchStartY = currentY;
			}

			if (headerState == LOADING || !touchTracking
					|| headerState == 4) {
				break;
			}

			if (headerState == RRELEASE_TO_REFRESH) {
				// Pinning the selection to row 0 keeps the list from scrolling while the header is
				// being dragged.
				setSelection(0);
				hasMoved=true;
				//滑动还未结束先不让滚动
				scrollEnabled = false;

				// 往上推，推到头
				if (((currentY - touchStartY) / 3 < headerHeight)
						&& (currentY - touchStartY) > 0) {
					headerState = PULL_TO_REFRESH;
					updateHeaderByState();
					logger.debug("由松开刷新状态转变到下拉刷新状态");
				}
				// 一下子推到顶
				else if (currentY - touchStartY <= 0) {
					headerState = DONE;
					updateHeaderByState();
					scrollEnabled = false;
					logger.debug("由松开刷新状态转变到done状态");
				}
				// 往下拉了，或者还没有上推到屏幕顶部掩盖headerView的地步
				else {
					headerView.setPadding(0, -1 * headerHeight
							+ (currentY - touchStartY) / 3, 0, 0);
				}
			}
			if (headerState == PULL_TO_REFRESH) {
				setSelection(0);
				hasMoved=true;
				scrollEnabled = false;
				// 下拉到可以进入RELEASE_TO_REFRESH的状态
				if ((currentY - touchStartY) / 3 >= headerHeight) {
					headerState = RRELEASE_TO_REFRESH;
					bounceBack = true;
					updateHeaderByState();
					logger.debug("由done或者下拉刷新状态转变到松开刷新");
				}
				// 上推到顶了
				else if (currentY - touchStartY <= 0) {
					scrollEnabled = false;
					headerState = DONE;
					updateHeaderByState();
					logger.debug("由DOne或者下拉刷新状态转变到done状态");
				}
			}

			// done状态下
			if (headerState == DONE) {
				// Any downward drag from DONE enters PULL_TO_REFRESH. The block below then sets
				// the padding in the same event.
				if (currentY - touchStartY > 0) {
					headerState = PULL_TO_REFRESH;
					updateHeaderByState();

				}
			}
			// 更新headView的size
			if (headerState == PULL_TO_REFRESH) {
				// Padding follows a third of the drag: with headerHeight 60, a 90 px drag gives
				// -60 + 30 = -30, so half the header shows.
				headerView.setPadding(0, -1 * headerHeight
						+ (currentY - touchStartY) / 3, 0, 0);

			}

			// 更新headView的paddingTop
			if (headerState == RRELEASE_TO_REFRESH) {
				// Past the threshold the padding goes positive: a 240 px drag with headerHeight 60
				// gives 80 - 60 = 20 px of space above the header.
				headerView.setPadding(0, (currentY - touchStartY) / 3
						- headerHeight, 0, 0);

			}

			break;
		default:
			break;
		}
 
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// The only source of firstVisibleItem, which gates when a drag begins tracking.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshEnabled)
			return super.onTouchEvent(ev);

		switch (ev.getAction()) {
		// 如果是第一次而且，自己没有在拖动
		case MotionEvent.ACTION_DOWN:
			// 判断listview是否在最上面
			if (firstVisibleItem == 0 && !touchTracking) {
				touchTracking = true;
				touchStartY = (int) ev.getY();
				logger.debug("在down时候记录当前位置‘" + touchStartY);
			}
			break;

		case MotionEvent.ACTION_UP:

			scrollEnabled = true;
			if (headerState != LOADING && headerState != 4) {
				// 判断是否下拉刷新状态
				if (headerState == DONE) {

				}
				if (headerState == PULL_TO_REFRESH) {
					headerState = DONE;
					updateHeaderByState();
					logger.debug("由下拉刷新状态，到done状态");
				}
				if (headerState == RRELEASE_TO_REFRESH) {
					headerState = LOADING;
					updateHeaderByState();
					notifyRefresh();
					logger.debug("由松开刷新状态，到done状态");
				}
			}
			touchTracking = false;
			bounceBack = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The move steps run in order, and one event can move through several states. For
			// example, DONE becomes PULL_TO_REFRESH, and then the padding block sizes the header.
			int currentY = (int) ev.getY();
			// touchStartY用来记录第一次DOWN的时候的位置
			if (!touchTracking && firstVisibleItem == 0) {
				logger.debug("在move时候记录下位置");
				touchTracking = true;
				touchStartY = currentY;
			}

			if (headerState == LOADING || !touchTracking
					|| headerState == 4) {
				break;
			}

			if (headerState == RRELEASE_TO_REFRESH) {
				setSelection(0);
				hasMoved=true;
				//滑动还未结束先不让滚动
				scrollEnabled = false;

				// 往上推，推到头
				if (((currentY - touchStartY) / 3 < headerHeight)
						&& (currentY - touchStartY) > 0) {
					headerState = PULL_TO_REFRESH;
					updateHeaderByState();
					logger.debug("由松开刷新状态转变到下拉刷新状态");
				}
				// 一下子推到顶
				else if (currentY - touchStartY <= 0) {
					headerState = DONE;
					updateHeaderByState();
					logger.debug("由松开刷新状态转变到done状态");
				}
				// 往下拉了，或者还没有上推到屏幕顶部掩盖headerView的地步
				else {
					headerView.setPadding(0, -1 * headerHeight
							+ (currentY - touchStartY) / 3, 0, 0);
				}
			}
			if (headerState == PULL_TO_REFRESH) {
				setSelection(0);
				hasMoved=true;
				scrollEnabled = false;
				// 下拉到可以进入RELEASE_TO_REFRESH的状态
				if ((currentY - touchStartY) / 3 >= headerHeight) {
					headerState = RRELEASE_TO_REFRESH;
					bounceBack = true;
					updateHeaderByState();
					logger.debug("由done或者下拉刷新状态转变到松开刷新");
				}
				// 上推到顶了
				else if (currentY - touchStartY <= 0) {
					headerState = DONE;
					updateHeaderByState();
					logger.debug("由DOne或者下拉刷新状态转变到done状态");
				}
			}

			// done状态下
			if (headerState == DONE) {
				if (currentY - touchStartY > 0) {
					headerState = PULL_TO_REFRESH;
					updateHeaderByState();

				}
			}
			// 更新headView的size
			if (headerState == PULL_TO_REFRESH) {
				headerView.setPadding(0, -1 * headerHeight
						+ (currentY - touchStartY) / 3, 0, 0);

			}

			// 更新headView的paddingTop
			if (headerState == RRELEASE_TO_REFRESH) {
				headerView.setPadding(0, (currentY - touchStartY) / 3
						- headerHeight, 0, 0);

			}

			break;
		default:
			break;
		}

		return super.onTouchEvent(ev);
	}
}
