/*
 * Lets a downward drag move this layout's top padding, so a drag view hidden above the content by
 * a negative padding slides into sight and snaps back on release. A drag is allowed only if the
 * ConditionCheck approves at touch-down, and interception and onTouchEvent share downY, lastY and
 * dragAllowed. Call setTopPadding before setDragRange or setDragView, because the range is clamped
 * against the top padding at the time of the call.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.bridetra.coolreader.util.ReaderUtils;

public class UIDragView extends LinearLayout {
	private final int unsetValue = -9999;
	/**
	 * 100 px of finger travel moves the padding 34 px.
	 */
	private final float dragRatio = 0.34f;
	private View dragTarget = null;
	private ConditionCheck dragListener = null;
	private int dragRange = unsetValue;
	private int topPadding = unsetValue;
	private int downY = unsetValue;
	private int lastY = unsetValue;
	private boolean dragAllowed = false;

	public UIDragView(Context context) {
		super(context);
		reset(context);
	}

	public UIDragView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		reset(context);
	}

	public UIDragView(Context context, AttributeSet attrs) {
		super(context, attrs);
		reset(context);
	}

	/**
	 * topPadding and dragListener are left alone and keep their values.
	 */
	private void reset(Context context) {
		dragTarget = null;
		dragRange = unsetValue;
		downY = unsetValue;
		lastY = unsetValue;
		dragAllowed = false;
	}

	private boolean canDrag() {
		return null != dragListener ? dragListener.check() : false;
	}

	private void applyPadding() {
		setPadding(getPaddingLeft(), topPadding, getPaddingRight(),
				getPaddingBottom());
		if (null != dragTarget) {
			dragTarget.invalidate();
		}
		invalidate();
	}

	// Moves the top padding by a damped part of the drag, kept within the drag range
	private void movePadding(int dragDistance) {
		// With setTopPadding(100) and range 100 the bounds are -100 and 0; starting from -100, a
		// 50 px drag gives -100 + 17 = -83.
		int top = (int) (getPaddingTop() + dragDistance * dragRatio);
		if (top > (dragRange + topPadding)) {
			top = dragRange + topPadding;
		} else if (top < topPadding) {
			top = topPadding;
		}
		setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
		if (null != dragTarget) {
			dragTarget.invalidate();
		}
		invalidate();
	}

	public void bindDragView(int resId) {
		// resId is first tried as a child id; if no child has it, it is inflated as a layout and
		// added as a new child.
		dragTarget = findViewById(resId);
		if (null != dragTarget) {
			this.setDragView(dragTarget, true);
		} else {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			if (null != inflater) {
				dragTarget = inflater.inflate(resId, this, false);
				this.setDragView(dragTarget, false);
			}
		}
	}

	public void setDragView(View dragView, boolean isExist) {
		dragTarget = dragView;
		if (null != dragTarget) {
			if (!isExist) {
				addView(dragTarget);
			}
			this.setDragRange(dragRange);
		}
	}

	public void setDragListener(ConditionCheck listener) {
		this.dragListener = listener;
	}

	public void setDragRange(int range) {
		// For example, with top padding -100 the range is raised to at least 100, which keeps the
		// upper bound dragRange + topPadding at zero or more.
		this.dragRange = range >= (0 - topPadding) ? range : (0 - topPadding);

	}

	public void setTopPadding(int padding) {
		// Negated so that a positive argument hides that many pixels above the top edge.
		topPadding = -padding;
		applyPadding();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (null == dragTarget) {
			return super.onInterceptTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downY = (int) ev.getRawY();
			lastY = downY;
			dragAllowed = canDrag();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			lastY = (int) ev.getRawY();
			// Downward moves of 5 px or more are taken over; if the second child is a ListView,
			// that happens only when its first row sits at the very top. A failed cast or a null
			// row falls through to taking over.
			if ((lastY - downY) >= 5 && true == dragAllowed) {
				downY = lastY;
				try {
					ListView listView = (ListView) this.getChildAt(1);
					if (!ReaderUtils.isEmptyObject(listView)) {
						return listView.getFirstVisiblePosition() == 0
								&& listView.getChildAt(0).getTop() == 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			downY = unsetValue;
			lastY = unsetValue;
			break;
		}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = true;
		if (null == dragTarget) {
			return super.onTouchEvent(event);
		} else {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				downY = (int) event.getRawY();
				lastY = downY;
				dragAllowed = canDrag();
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				lastY = (int) event.getRawY();
				int dragDistance = lastY - downY;
				// Moves under 3 px either way are ignored; larger ones, up or down, move the
				// padding and are consumed.
				if (dragDistance < 3 && dragDistance > -3) {
				} else {
					if (true == dragAllowed) {
						downY = lastY;
						movePadding(dragDistance);
						return true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				downY = unsetValue;
				lastY = unsetValue;
				// Release restores the resting padding, which hides the drag view again.
				applyPadding();
				break;
			}
			}
		}
		consumed = super.onTouchEvent(event);
		return consumed;
	}
}
