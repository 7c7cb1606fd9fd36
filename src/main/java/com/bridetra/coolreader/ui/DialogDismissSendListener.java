/*
 * Button handler that dismisses the dialog and then sends the activity's handler an empty message
 * whose code is the pending request id; ModifyPwdHandler acts only on that code.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissSendListener implements OnClickListener {

	final Dialog dialog;
	final MyAccountModifyPwdActivity activity;

	DialogDismissSendListener(
			MyAccountModifyPwdActivity paramMyAccountModifyPwdActivity,
			Dialog paramDialog) {
		this.activity = paramMyAccountModifyPwdActivity;
		this.dialog = paramDialog;
	}

	public void onClick(View paramView) {
		this.dialog.dismiss();
		this.activity.handler
				.sendEmptyMessage(this.activity.pendingRequestId);
	}

}
