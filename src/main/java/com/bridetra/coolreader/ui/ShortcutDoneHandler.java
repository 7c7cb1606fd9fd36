/*
 * Handler that, on any message, writes SHOULD_CREATE_SHORTCUT as false to the coolreader.ini
 * preferences and shows a long success toast.
 */
package com.bridetra.coolreader.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;

class ShortcutDoneHandler extends Handler {

	final MainActivity activity;

	ShortcutDoneHandler(MainActivity paramMainActivity) {
		this.activity = paramMainActivity;
	}

	public void handleMessage(Message paramMessage) {
		// The message code is not checked, and commit() writes the flag synchronously on the
		// handler's thread.
		this.activity.getSharedPreferences("coolreader.ini", 0).edit()
				.putBoolean("SHOULD_CREATE_SHORTCUT", false).commit();
		Toast.makeText(this.activity, R.string.Create_shortcutsucessed, Toast.LENGTH_LONG)
				.show();
	}
}
