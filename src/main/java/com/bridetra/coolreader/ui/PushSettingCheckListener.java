/*
 * Checkbox listener that saves the new push state under setting_push_state in setting_push.ini,
 * using mode 0 (private). Three seconds later it posts message 100018888 to the activity's
 * handler, which SettingHandler turns into a push broadcast.
 */
package com.bridetra.coolreader.ui;

import android.widget.CompoundButton;

class PushSettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	PushSettingCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (activity.pushPrefs == null)
			activity.pushPrefs = activity.getSharedPreferences("setting_push.ini", 0);
		activity.pushPrefs = activity.getSharedPreferences("setting_push.ini", 0);
		// commit writes synchronously, so the value is stored before the delayed message is
		// handled.
		activity.pushPrefs.edit()
				.putBoolean("setting_push_state", isChecked)
				.commit();
		activity.handler.sendEmptyMessageDelayed(
				100018888, 3000L);
	}

}
