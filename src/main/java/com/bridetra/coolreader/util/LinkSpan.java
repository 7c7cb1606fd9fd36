/*
 * Clickable text span that forwards clicks to a View.OnClickListener and draws its text with or
 * without an underline as set at construction. updateDrawState does not call the superclass, so
 * only the underline flag changes on the paint.
 */
package com.bridetra.coolreader.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private boolean underlined;
	
    public LinkSpan(View.OnClickListener listener,boolean underlined) {
        this.listener = listener;
        this.underlined = underlined;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
    	if (underlined) {
    		ds.setUnderlineText(true);
    	} else {
    		ds.setUnderlineText(false);
    	}
    }
}
