/*
 * Handles the bind popup's confirm button: it closes the shared LoginManager dialog and, for one
 * account type, starts a phone call.
 */
package com.bridetra.coolreader.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

class BindCallListener implements OnClickListener {

	final LoginManager owner;
	final String phoneNumber;
	final String accountType;
	final Context context;

	BindCallListener(LoginManager owner,String type, String phoneNumber, Context context) {
		this.owner = owner;
		this.accountType = type;
		this.phoneNumber = phoneNumber;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
		
		// The call starts only when the type is "2"; for "1" or any other type the click only
		// dismisses. ACTION_CALL dials without asking the user.
		if(!"1".equals(accountType) && "2".equals(accountType)){
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
			context.startActivity(intent);
		}
	}
}
