package com.bridetra.coolreader.ui;

import android.view.View;

class RegisterCloseClickListener implements View.OnClickListener {

	final UserRegisterActivity activity;

	RegisterCloseClickListener(UserRegisterActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.agreementDialog.dismiss();
	}
}
