/*
 * Click handler that only dismisses the given dialog. Unlike the finishing variant, it leaves
 * SettingActivity running.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
	final SettingActivity activity;
	final Dialog dialog;

	DismissDialogClickListener(SettingActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}

}
