/*
 * Button handler that dismisses the given dialog and then finishes the password-change activity.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissFinishListener implements OnClickListener{

	final Dialog dialog;
	final MyAccountModifyPwdActivity activity;

	DialogDismissFinishListener(MyAccountModifyPwdActivity paramMyAccountModifyPwdActivity,
			Dialog paramDialog) {
		this.activity = paramMyAccountModifyPwdActivity;
		this.dialog = paramDialog;
	}

	public void onClick(View paramView) {
		// The dialog is dismissed first so it is not still showing on an activity that is being
		// finished.
		this.dialog.dismiss();
		this.activity.finish();
	}
}
