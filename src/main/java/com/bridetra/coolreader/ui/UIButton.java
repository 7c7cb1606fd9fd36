/*
 * Button that swaps its own background to show an enabled or disabled look, and routes clicks
 * through a UIButtonClickDispatcher while keeping the caller's listener in clickListener.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Button;
import com.bridetra.coolreader.R;

public class UIButton extends Button {

	private boolean enabled = true;
	private Drawable normalBackground;

	public UIButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public UIButton(Context context) {
		super(context);
		init();
	}

	private void init() {
		normalBackground = getResources().getDrawable(
				R.drawable.xml_common_listitem_bg);
		// Runs the enable branch, so the list-item background loaded above replaces any background
		// given in XML.
		setEnabled(true);
	}

	public boolean isUserEnabled() {
		return enabled;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	public void setEnabled(boolean enabled) {
		if (!enabled) {
			Drawable drawable = getBackground();
			// The current background is saved only while still enabled, so a second disable call
			// does not store the disabled background as the normal one.
			if (null != drawable && this.enabled) {
				normalBackground = drawable;
			}
			setBackgroundResource(R.drawable.xml_disabled_button_bg);
		} else {
			setBackgroundDrawable(normalBackground);
		}
		// Only the background and this flag change; isUserEnabled reads the flag.
		this.enabled = enabled;
	}

	OnClickListener clickListener = null;

	@Override
	public void setOnClickListener(OnClickListener l) {
		clickListener = l;
		super.setOnClickListener(new UIButtonClickDispatcher(this));
	}

}
