/*
 * Cancel handler for the bind popup from showBindDialog; it only dismisses the shared LoginManager
 * dialog.
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.view.View.OnClickListener;

class CallCancelListener implements OnClickListener {
	final LoginManager owner;

	CallCancelListener(LoginManager owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
