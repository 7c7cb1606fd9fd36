/*
 * Click handler that only dismisses the manager's login-hint dialog and leaves its reference in
 * place.
 */
package com.bridetra.coolreader.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final DialogManager dialogManager;

	DismissClickListener(DialogManager dm) {
		this.dialogManager = dm;
	}

	@Override
	public void onClick(View v) {
		dialogManager.loginHintDialog.dismiss();
	}

}
