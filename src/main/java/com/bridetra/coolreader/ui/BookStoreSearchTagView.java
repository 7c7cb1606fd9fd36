/*
 * TextView subclass for search tags, adding a helper that builds a state-dependent background.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class BookStoreSearchTagView extends TextView {
	public BookStoreSearchTagView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookStoreSearchTagView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BookStoreSearchTagView(Context context) {
		super(context);
	}
	/**
	 * StateListDrawable uses the first entry matching the view state in insertion order.
	 * Pressed-and-enabled and enabled-and-focused show pressed, any other enabled state shows
	 * normal, focused-while-disabled shows pressed, and the empty set catches everything else with
	 * normal.
	 */
	public StateListDrawable createSelector(Drawable normal, Drawable pressed) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(View.PRESSED_ENABLED_STATE_SET, pressed);
		stateListDrawable.addState(View.ENABLED_FOCUSED_STATE_SET, pressed);
		stateListDrawable.addState(View.ENABLED_STATE_SET, normal);
		stateListDrawable.addState(View.FOCUSED_STATE_SET, pressed);
		stateListDrawable.addState(View.EMPTY_STATE_SET, normal);
		return stateListDrawable;
	}
}
