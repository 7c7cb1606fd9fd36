/*
 * Cancel handler for the edit popup from showEditDialog; it only dismisses the shared LoginManager
 * dialog.
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.view.View.OnClickListener;

class BindCancelListener implements OnClickListener {

	final LoginManager owner;

	BindCancelListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
