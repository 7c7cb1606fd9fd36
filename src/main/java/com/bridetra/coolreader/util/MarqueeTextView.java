/*
 * A TextView that claims focus at all times so a marquee ellipsize keeps scrolling; unlike
 * MarqueeText, it still runs TextView's normal focus-change handling.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 焦点控制textview，跑马灯功能
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
