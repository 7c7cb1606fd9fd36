package com.bridetra.coolreader.ui;

import android.view.View;

class RegisterDismissClickListener implements View.OnClickListener {

	final UserRegisterActivity activity;

	RegisterDismissClickListener(UserRegisterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.agreementDialog.dismiss();
	}

}
