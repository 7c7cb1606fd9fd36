/*
 * Submits the text typed in the edit popup for phone binding after checking it with
 * LoginManager.checkUserName (letters and digits, 4 to 14 characters).
 */
package com.bridetra.coolreader.util;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.payment.UserService;

class PhoneBindSubmitListener implements OnClickListener {

	final LoginManager owner;
	final EditText input;

	PhoneBindSubmitListener(LoginManager owner, EditText edit) {
		this.owner = owner;
		this.input = edit;
	}

	@Override
	public void onClick(View v) {
		if(input.getText()!=null ){
			String phoneNum = input.getText().toString();
			if(owner.checkUserName(phoneNum)){
				owner.dialog.dismiss();
				// Stored in the owner so the callbacks can dismiss it; it is shown even when a
				// pending request causes bindPhone to be skipped.
				owner.progressDialog = CommonUtils.createProgressDialog(LoginManager.appContext, R.string.login_cfbinding_text);
				owner.progressDialog.show();
				if (!LoginManager.requestPending) {
					UserService.getUserServiceInterface().bindPhone(
							owner,
							phoneNum);
					LoginManager.requestPending = true;
				}
			}
		}else{
			ToastUtil.showToastById(LoginManager.appContext, R.string.login_phone_is_null, Toast.LENGTH_SHORT);
		}

	}
}
