/*
 * Keeps a text view out of the pressed state that a pressed parent passes down to it, while still
 * letting it react to its own presses.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MyTextView extends TextView {

	public MyTextView(Context context) {
		super(context);
	}

	public MyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setPressed(boolean pressed) {

		// 父控件按下时不跟随进入按下状态
		if ((pressed == false || ((View) getParent()).isPressed() == false)) {

			// Releasing (false) always passes through, so the view can leave the pressed state
			// even while the parent stays pressed; the parent must be a View or the cast throws.
			super.setPressed(pressed);

		}
	}
}
