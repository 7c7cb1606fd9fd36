/*
 * Dialog key listener that consumes Back key events whose repeat count is zero, so a single press
 * of Back does not close the dialog. Other keys and auto-repeated Back events are passed on.
 */
package com.bridetra.coolreader.ui;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyDismissListener implements DialogInterface.OnKeyListener {
	final SettingActivity activity;

	BackKeyDismissListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			return true;
		} else {
			return false;
		}
	}

}
