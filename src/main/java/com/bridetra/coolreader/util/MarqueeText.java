/*
 * A TextView that always reports itself focused, so its marquee text scrolls without having real
 * focus.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeText extends TextView {
	public MarqueeText(Context context) {
		super(context);
	}

	public MarqueeText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @see android.widget.TextView#isFocused()
	 */
	@Override
	public boolean isFocused() {
		// Returned unconditionally; the empty onFocusChanged override below skips TextView's own
		// focus handling, so losing focus changes nothing.
		return true;
	}

	/**
	 * @see android.view.View#onFocusChanged(boolean, int, android.graphics.Rect)
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}
}
