/*
 * Copies a toggle's checked state into the global ReaderConstants.debugEnabled flag, so every
 * reader of that flag sees the new value.
 */
package com.bridetra.coolreader.util;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

final class CheckedChangeListener implements OnCheckedChangeListener {
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			ReaderConstants.debugEnabled = true;
		} else {
			ReaderConstants.debugEnabled = false;
		}
	}

}
