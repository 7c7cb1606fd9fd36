/*
 * Key listener for RechargetypeThi that turns logoutButton's text white while a key is down and
 * brown on key up. Returning false lets the button's own key handling continue.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class KeyColorChangeListener implements View.OnKeyListener {
	final RechargetypeThi activity;

	KeyColorChangeListener(RechargetypeThi activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (KeyEvent.ACTION_DOWN == event.getAction()) {
			activity.logoutButton.setTextColor(Color.parseColor("#ffffff"));
		} else if (KeyEvent.ACTION_UP == event.getAction()) {
			activity.logoutButton.setTextColor(Color.parseColor("#60503c"));
		}
		return false;
	}

}
