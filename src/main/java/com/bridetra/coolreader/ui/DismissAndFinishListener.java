/*
 * Click handler that dismisses the given dialog and then finishes SettingActivity, closing both
 * the dialog and the screen.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

class DismissAndFinishListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	DismissAndFinishListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.finish();
	}

}
