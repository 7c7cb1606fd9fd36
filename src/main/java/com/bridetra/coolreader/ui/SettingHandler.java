/*
 * Handler for SettingActivity. What 23 hands msg.obj to handleUpdateResult and then clears
 * requestingUpdate. What 100018888, posted with a delay by the push checkbox listener, broadcasts
 * com.bridetra.push.appointbookupdate with a flag based on the checkbox.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import com.bridetra.coolreader.util.ReaderConstants;

class SettingHandler extends Handler {
	final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 23:
				activity.handleUpdateResult(msg.obj);
				// The flag is reset only after handleUpdateResult returns.
				activity.requestingUpdate = false;
				break;
			case 100018888:
				// Drops any other queued copies, so rapid toggles within the delay produce a
				// single broadcast that reflects the checkbox state at that moment.
				removeMessages(100018888);
				if (!activity.pushCheckBox.isChecked()) {
					// When the box is unchecked, the maxVersion broadcast goes out only if
					// setting_push_init is true; it defaults to false.
					if (activity.getSharedPreferences("setting_push.ini", 0)
							.getBoolean("setting_push_init", false)) {
						Intent intent = new Intent();
						intent.setAction("com.bridetra.push.appointbookupdate");
						intent.putExtra("flag", ReaderConstants.maxVersion);
						activity.sendBroadcast(intent);
					}
				} else {
					// When the box is checked, the minVersion broadcast is sent unconditionally.
					Intent intent = new Intent();
					intent.setAction("com.bridetra.push.appointbookupdate");
					intent.putExtra("flag", ReaderConstants.minVersion);
					activity.sendBroadcast(intent);
				}
				break;
			default:
				break;
		}
	}
}
