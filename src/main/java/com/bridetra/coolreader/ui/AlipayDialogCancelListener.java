/*
 * Click handler that dismisses the dialog given at construction, whatever view was clicked.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;

class AlipayDialogCancelListener implements View.OnClickListener {

	final AlipayRechargeActivity activity;
	final Dialog dialog;

	AlipayDialogCancelListener(AlipayRechargeActivity activity, Dialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	
	public void onClick(View v) {
		dialog.dismiss();
	}
}
