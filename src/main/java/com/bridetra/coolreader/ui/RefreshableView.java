/*
 * A vertical LinearLayout that lets the user pull a hidden header down over its content and
 * springs it back on release. The header is child 0, placed with a negative top margin, and the
 * content is child 1. Touch moves go to the content until a downward move starts while the content
 * is at its top; after that, onTouchEvent moves the header by changing its top margin. The
 * listener learns of a pull start and of a release through the static refreshState (1, then 2),
 * and the spring-back runs through Scroller and computeScroll.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.bridetra.coolreader.R;

import java.util.Calendar;

public class RefreshableView extends LinearLayout {
	Calendar lastRefreshTime;
	/**
	 * The header is as tall as this margin is negative, so at -1000 a 1000 px header sits fully
	 * above the view.
	 */
	private int minTopMargin = -1000;
	private int lastTouchY;
	private boolean isRefreshing = false;
	private boolean isPullEnabled = true;
	private boolean pullStarted = false;
	/**
	 * Static, so every instance shares it: 0 before any touch, 1 once a pull starts, 2 after
	 * release.
	 */
	public static int refreshState = 0;

	private View headerView;
	private Context context;
	private Scroller scroller;

	private OnRefreshListener refreshListener;

	public RefreshableView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		lastRefreshTime = Calendar.getInstance();
		scroller = new Scroller(context);

		headerView = LayoutInflater.from(context).inflate(
				R.layout.refresh_header, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, -this.minTopMargin);
		params.topMargin = this.minTopMargin;
		params.gravity = Gravity.CENTER;
		addView(headerView, params);
	}

	/**
	 * Downward drags move the header by 0.3 of the finger distance and upward ones by 0.9; for
	 * example, dy 20 adds 6 and dy -10 subtracts 9. An upward step that would pass minTopMargin is
	 * dropped whole.
	 */
	private void moveHeader(int dy) {
		LinearLayout.LayoutParams params = (LayoutParams) headerView
				.getLayoutParams();
		if (dy > 0) {
			params.topMargin = (int) (params.topMargin + 0.3f * dy);
			headerView.setLayoutParams(params);
			headerView.invalidate();
			invalidate();
		} else {
			int topMargin = (int) (params.topMargin + 0.9f * dy);
			Log.i("aa", String.valueOf(topMargin));
			if (topMargin < this.minTopMargin) {
				return;
			}
			params.topMargin = topMargin;
			headerView.setLayoutParams(params);
			headerView.invalidate();
			invalidate();
		}
	}

	/**
	 * Every up or cancel counts as a release, even with no move before it, so listeners see state
	 * 2 and the header then springs back.
	 */
	private void onRelease() {
		Log.i("LILITH", "fling()" + ((LayoutParams) headerView.getLayoutParams()).topMargin);
		refreshState = 2;
		notifyRefreshListener();
		springBack();
	}

	private void onPullStart() {
		refreshState = 1;
		notifyRefreshListener();
	}

	/**
	 * Scrolls from the current margin to minTopMargin; for example, from -400 the delta is -600.
	 */
	private void springBack() {
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		int topMargin = params.topMargin;
		this.scroller.startScroll(0, topMargin, 0, -params.topMargin
				+ this.minTopMargin);
		invalidate();
	}

	/**
	 * An empty ListView counts as at top. A list also counts as at top when its first row is
	 * within 3 px of the list padding and is position 0. Any other child type, or no content
	 * child, is never at top.
	 */
	private boolean isListAtTop() {
		if (getChildCount() > 1) {
			View childView = getChildAt(1);
			if (childView instanceof ListView) {
				View firstItem = ((ListView) childView).getChildAt(0);
				if (firstItem == null) {
					return true;
				}
				return (Math.abs(firstItem.getTop()
						- ((ListView) childView).getListPaddingTop()) < 3)
						&& (((ListView) childView).getFirstVisiblePosition() == 0);
			}
			if (childView instanceof ScrollView) {
				return ((ScrollView) childView).getScrollY() == 0;
			}
		}
		return false;
	}

	private void notifyRefreshListener() {
		if (this.refreshListener != null)
			this.refreshListener.onRefresh(this);
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	@Override
	public void computeScroll() {
		// Runs on each redraw while the scroll is active; clamping at minTopMargin keeps the
		// header from rising above its hidden position.
		if (this.scroller.computeScrollOffset()) {
			int y = this.scroller.getCurrY();
			LayoutParams params = (LayoutParams) headerView.getLayoutParams();
			params.topMargin = Math.max(y, this.minTopMargin);
			headerView.setLayoutParams(params);
			headerView.invalidate();
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int eventY = (int) ev.getRawY();
		switch (action) {
		// Intercepts only a downward move of more than 6 px while the child is at its top.
		case MotionEvent.ACTION_DOWN:
			// DOWN is never intercepted, so the child sees the start of the gesture; lastTouchY is
			// still recorded for the move delta.
			this.lastTouchY = eventY;
			return false;
		case MotionEvent.ACTION_MOVE:
			int deltaY = eventY - this.lastTouchY;
			this.lastTouchY = eventY;
			if ((deltaY > 6) && isListAtTop())
				return true;
			return false;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int eventY = (int) ev.getRawY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			this.lastTouchY = eventY;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			onRelease();
			this.pullStarted = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// The first move after a down or a release announces a pull start.
			if (!this.pullStarted) {
				onPullStart();
				this.pullStarted = true;
			}
			if (this.pullStarted){
				
			}
			int deltaY = eventY - this.lastTouchY;
			// When not refreshing, any delta moves the header; while refreshing, only small
			// downward steps of 0 to 5 px do.
			if (((deltaY < 6) && (deltaY > -1)) || (!isRefreshing))
				moveHeader(deltaY);
			this.lastTouchY = eventY;
		}
		// Consumes every event so that the rest of the gesture arrives here.
		return true;
	}

	/**
	 * Told when a pull starts and when it is released; refreshState says which.
	 */
	public interface OnRefreshListener {
		public void onRefresh(RefreshableView view);
	}
}
