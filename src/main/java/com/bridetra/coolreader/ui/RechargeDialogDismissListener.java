/*
 * Dialog button listener that dismisses its AlertDialog. It does nothing more, so RechargetypFirst
 * keeps its state and stays open.
 */
package com.bridetra.coolreader.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

class RechargeDialogDismissListener implements DialogInterface.OnClickListener {
	final RechargetypFirst activity;
	final AlertDialog dialog;

	RechargeDialogDismissListener(RechargetypFirst activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}

}
