/*
 * Wraps scrolled content in a vertical layout whose first child is a pull-to-refresh header,
 * hidden by a negative top padding equal to its measured height. Once a refresh listener is set,
 * both touch handlers track a downward drag that starts at scroll position zero. The drag moves a
 * small state machine between done, pull, release and refreshing, and the header is revealed by
 * one third of the drag distance. Every state change goes through updateHeaderState, which sets
 * the arrow, progress bar and texts. Lifting the finger in the release state starts refreshing and
 * calls the listener; the owner must then call refreshComplete to hide the header and accept new
 * pulls.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Date;

import com.bridetra.coolreader.R;

public class ElasticScrollView extends ScrollView {

	public LinearLayout headerView;
	private LinearLayout contentLayout;
	private ImageView arrowImage;
	private ProgressBar progressBar;
	private TextView statusText;
	private TextView timeText;
	/**
	 * Measured in initView before any layout; it is the hidden padding and the pull threshold that
	 * a third of the drag distance is compared against.
	 */
	public int headerHeight;
	private int headerWidth;

	/**
	 * updateHeaderState has a case for each of these codes except STATE_LOADING, and moves are
	 * ignored while the state is refreshing or loading.
	 */
	private static final int STATE_PULL_TOREFRESH = 1;
	private static final int STATE_RELEASE_TOREFRESH = 0;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_LOADING = 4;

	private ActionCallback refreshListener;
	/**
	 * Stays false until setOnRefreshListener runs; while it is false both touch handlers pass
	 * every event straight to ScrollView.
	 */
	private boolean refreshEnabled;
	private int state;
	/**
	 * Set when pull turns into release, so that a later return to pull plays the downward arrow
	 * rotation; it is cleared by that return and on finger up.
	 */
	private boolean arrowFlipPending;

	private RotateAnimation rotateUpAnimation;
	private RotateAnimation rotateDownAnimation;

	/**
	 * Touch Y where tracking began; every drag distance below is nowY minus this value.
	 */
	private int startY;
	/**
	 * True from the first down or move seen at scroll position zero until the finger lifts; moves
	 * are ignored while it is false.
	 */
	private boolean tracking;
	/**
	 * Set by a move handled in the pull or release state, and cleared as soon as the handler
	 * returns true for that move.
	 */
	private boolean moved;

	public ElasticScrollView(Context context) {
		super(context);
		initView(context);
	}

	public ElasticScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * Builds the tree by hand: a vertical LinearLayout holding the header becomes the ScrollView's
	 * one allowed child, so content has to be added through addContentView.
	 */
	private void initView(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		headerView = (LinearLayout) inflater.inflate(R.layout.mylistview_head, null);

		arrowImage = (ImageView) headerView.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) headerView.findViewById(R.id.head_progressBar);
		statusText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		timeText = (TextView) headerView.findViewById(R.id.head_lastUpdatedTextView);
		// The time label is replaced with the current time only when it still holds the literal
		// compared here.
		if ("上次更新".equals(timeText.getText())) {
			Date d = new Date();
			timeText.setText("最近更新:" + d.toLocaleString());
		}

		// The header has no parent yet, so it is measured here to learn its height before the
		// first layout pass.
		measureView(headerView);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A top padding of minus the height pushes the whole header above the visible area; a 60
		// px header gets a padding of -60.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();

		contentLayout.addView(headerView);
		addView(contentLayout);

		// Both rotations turn about the arrow's centre and keep their end angle, so the arrow
		// stays flipped until the other animation or clearAnimation runs.
		rotateUpAnimation = new RotateAnimation(0.0f, -180.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250);
		rotateUpAnimation.setFillAfter(true);

		rotateDownAnimation = new RotateAnimation(-180.0f, 0.0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200);
		rotateDownAnimation.setFillAfter(true);

		state = STATE_DONE;
		refreshEnabled = false;
		moved = false;
	}

	/**
	 * Missing layout params default to full width and wrap-content height; a positive fixed height
	 * is measured exactly, and any other height is unspecified, so the view reports its natural
	 * size.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 means size 0 in UNSPECIFIED mode, so no parent width bounds the
		// result.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Only applies widgets for the current state and never changes it, so callers set state first.
	 */
	private void updateHeaderState() {
		switch (state) {
			case STATE_RELEASE_TOREFRESH:
				arrowImage.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.startAnimation(rotateUpAnimation);
				statusText.setText("松开可以刷新");
				// This padding is provisional; in the move handlers the drag-dependent padding is
				// set after this call.
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				break;

			case STATE_PULL_TOREFRESH:
				progressBar.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
				timeText.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				// 是否由松开刷新状态转变过来

				if (arrowFlipPending) {
					arrowFlipPending = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(rotateDownAnimation);
					statusText.setText("下拉可以刷新");
				} else {
					statusText.setText("下拉可以刷新");
				}
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				break;

			case STATE_REFRESHING:
				// Zero padding shows the whole header while the refresh runs.
				headerView.setPadding(0, 0, 0, 0);
				progressBar.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.GONE);
				statusText.setText("正在刷新...");
				timeText.setVisibility(View.VISIBLE);
				break;

			case STATE_DONE:
				headerView.setPadding(0, -1 * headerHeight, 0, 0);
				progressBar.setVisibility(View.GONE);
				arrowImage.clearAnimation();
				arrowImage.setImageResource(R.drawable.goicon);
				statusText.setText("下拉刷新");
				timeText.setVisibility(View.VISIBLE);
				break;
		}
	}

	/**
	 * With no listener set nothing is called, and the view stays in refreshing until
	 * refreshComplete.
	 */
	private void notifyRefresh() {
		if (refreshListener != null) {
			refreshListener.onDone();
		}
	}

	/**
	 * Until this is called the state stays refreshing and every move is ignored.
	 */
	public void refreshComplete() {
		state = STATE_DONE;
		Date d = new Date();
		timeText.setText("最近更新:" + d.toLocaleString());
		updateHeaderState();

		invalidate();
		scrollTo(0, 0);
	}

	/**
	 * The index is within the inner layout, where the header sits at index 0; index 0 would put
	 * the view above the header, and index 1 directly below it.
	 */
	public void addContentView(View view,int index) {
		contentLayout.addView(view,index);
	}

	/**
	 * Any call, even with null, turns pull handling on.
	 */
	public void setOnRefreshListener(ActionCallback listener) {
		this.refreshListener = listener;
		refreshEnabled = true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!refreshEnabled) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// A pull can only begin when the content is scrolled to the very top.
				if (getScrollY() == 0 && !tracking) {
					tracking = true;
					startY = (int) ev.getY();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int nowY = (int) ev.getY();
				// If a drag reaches the top during a move, tracking starts there and the distance
				// counts from that point.
				if (!tracking && getScrollY() == 0) {
					tracking = true;
					startY = nowY;
				}
				if (state == STATE_REFRESHING || !tracking || state == STATE_LOADING) {
					break;
				}

				// These are sequential ifs, not else-ifs, so a transition made in one block is
				// handled by the later blocks in the same event; for example, done turning into
				// pull also gets the pull padding below.
				if (state == STATE_RELEASE_TOREFRESH) {
					moved = true;
					// With a 60 px header, a 150 px drag gives 50, which is below 60, so release
					// falls back to pull; a zero or upward drag ends the pull.
					if (((nowY - startY) / 3 < headerHeight) && (nowY - startY) > 0) {
						state = STATE_PULL_TOREFRESH;
						updateHeaderState();
						headerView.setPadding(0, -1 * headerHeight, 0, 0);
					} else if (nowY - startY <= 0) {
						state = STATE_DONE;
						updateHeaderState();
					}
				}

				if (state == STATE_PULL_TOREFRESH) {
					moved = true;
					// Pull becomes release once a third of the drag reaches the header height, for
					// example at 180 px for a 60 px header.
					if ((nowY - startY) / 3 >= headerHeight) {
						state = STATE_RELEASE_TOREFRESH;
						arrowFlipPending = true;
						updateHeaderState();
						headerView.setPadding(0, -1 * headerHeight, 0, 0);
					} else if (nowY - startY <= 0) {
						state = STATE_DONE;
						updateHeaderState();
					}
				}

				if (state == STATE_DONE) {
					if (nowY - startY > 0) {
						state = STATE_PULL_TOREFRESH;
						updateHeaderState();
					}
				}

				if (state == STATE_PULL_TOREFRESH) {
					// With a 60 px header and a 90 px drag the padding is -60 + 30 = -30, so half
					// the header shows.
					headerView.setPadding(0, -1 * headerHeight + (nowY - startY) / 3, 0, 0);
				}

				if (state == STATE_RELEASE_TOREFRESH) {
					// Past the threshold the padding turns positive: a 240 px drag gives 80 - 60 =
					// 20 px of space above the header.
					headerView.setPadding(0, (nowY - startY) / 3 - headerHeight, 0, 0);
				}

				// Only moves handled in pull or release return true; the flag is cleared at once
				// so each move has to set it again.
				if(moved){
					moved = false;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:

				// Lifting short of the threshold cancels the pull and hides the header.
				if (state == STATE_PULL_TOREFRESH) {
					state = STATE_DONE;
					updateHeaderState();
					headerView.setPadding(0, -1 * headerHeight, 0, 0);
				}

				// Lifting past the threshold starts the refresh and calls the listener once.
				if (state == STATE_RELEASE_TOREFRESH) {
					state = STATE_REFRESHING;
					updateHeaderState();
					notifyRefresh();
					headerView.setPadding(0, -1 * headerHeight, 0, 0);
				}
				// Reset on up, so the next gesture must start at the top again.
				tracking = false;
				arrowFlipPending = false;
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!refreshEnabled) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {

			case MotionEvent.ACTION_DOWN:
				if (getScrollY() == 0 && !tracking) {
					tracking = true;
					startY = (int) ev.getY();
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int nowY = (int) ev.getY();
				if (!tracking && getScrollY() == 0) {
					tracking = true;
					startY = nowY;
				}
				if (state == STATE_REFRESHING || !tracking || state == STATE_LOADING) {
					break;
				}

				if (state == STATE_RELEASE_TOREFRESH) {
					moved = true;
					if (((nowY - startY) / 3 < headerHeight) && (nowY - startY) > 0) {
						state = STATE_PULL_TOREFRESH;
						updateHeaderState();
					} else if (nowY - startY <= 0) {
						state = STATE_DONE;
						updateHeaderState();
					} else {
						// Still past the threshold: the header follows the drag, and the release
						// block below sets the same value.
						headerView.setPadding(0, -1 * headerHeight + (nowY - startY) / 3, 0, 0);
					}
				}

				if (state == STATE_PULL_TOREFRESH) {
					moved = true;
					if ((nowY - startY) / 3 >= headerHeight) {
						state = STATE_RELEASE_TOREFRESH;
						arrowFlipPending = true;
						updateHeaderState();
					} else if (nowY - startY <= 0) {
						state = STATE_DONE;
						updateHeaderState();
					}
				}

				if (state == STATE_DONE) {
					if (nowY - startY > 0) {
						state = STATE_PULL_TOREFRESH;
						updateHeaderState();
					}
				}

				if (state == STATE_PULL_TOREFRESH) {
					headerView.setPadding(0, -1 * headerHeight + (nowY - startY) / 3, 0, 0);
				}

				if (state == STATE_RELEASE_TOREFRESH) {
					headerView.setPadding(0, (nowY - startY) / 3 - headerHeight, 0, 0);
				}

				if(moved){
					moved = false;
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:

				if (state == STATE_PULL_TOREFRESH) {
					state = STATE_DONE;
					updateHeaderState();

				}

				if (state == STATE_RELEASE_TOREFRESH) {
					state = STATE_REFRESHING;
					updateHeaderState();
					// Unlike the intercept path, this path leaves the zero padding of the
					// refreshing state in place.
					notifyRefresh();
				}
				tracking = false;
				arrowFlipPending = false;
				break;
		}
		return super.onTouchEvent(ev);
	}

}
