/*
 * Consumes the menu key only while the activity's menu popup is showing, and dismisses the popup;
 * other keys and states return false so normal handling continues.
 */
package com.bridetra.coolreader.ui;

import android.view.KeyEvent;
import android.view.View;

class MenuKeyDismissListener implements View.OnKeyListener {
	final BookStandActivity activity;
	
	MenuKeyDismissListener(BookStandActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU
				&& activity.menuPopup.isShowing()) {
			activity.menuPopup.dismiss();
			return true;
		}
		return false;
	}
}
