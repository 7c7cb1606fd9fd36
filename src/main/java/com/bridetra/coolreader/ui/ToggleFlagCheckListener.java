/*
 * Checkbox listener that copies the checked state into the global ReaderConstants.debugEnabled
 * flag. OpenUrlDialogClickListener reads and clears that flag on its next click.
 */
package com.bridetra.coolreader.ui;

import android.widget.CompoundButton;
import com.bridetra.coolreader.util.ReaderConstants;

class ToggleFlagCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	ToggleFlagCheckListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			ReaderConstants.debugEnabled = true;
		} else {
			ReaderConstants.debugEnabled = false;
		}
	}

}
