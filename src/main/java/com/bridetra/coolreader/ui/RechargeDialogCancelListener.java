/*
 * Dialog button listener that dismisses the AlertDialog it was built with. RechargetypFirst stays
 * open and nothing else runs.
 */
package com.bridetra.coolreader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RechargeDialogCancelListener implements DialogInterface.OnClickListener {
	final RechargetypFirst activity;

	final AlertDialog dialog;

	RechargeDialogCancelListener(RechargetypFirst activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}

}
