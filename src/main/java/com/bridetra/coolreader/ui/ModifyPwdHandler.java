/*
 * Handler that starts the password change when it receives the activity's pending request id. It
 * shows a progress dialog whose cancel goes to the activity, strips spaces from the phone number
 * and verification code, and passes them with the activity to UserService's modifyPassword.
 * Messages with any other code are ignored.
 */
package com.bridetra.coolreader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.Window;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ReaderUtils;

class ModifyPwdHandler extends Handler  {
	
	final MyAccountModifyPwdActivity activity;

	ModifyPwdHandler(MyAccountModifyPwdActivity paramMyAccountModifyPwdActivity)
	{
	  this.activity = paramMyAccountModifyPwdActivity;
	}

	public void handleMessage(Message msg)
	{
	  if (msg.what == this.activity.pendingRequestId)
	  {
		  this.activity.progressDialog = ReaderUtils.createProgressDialog(this.activity.context, R.string.progress_submitting);
	      // Window placement is skipped when the ReaderUtils device check returns true. Otherwise
	      // the dialog gets gravity 80 and a y offset of 50.
	      if (!ReaderUtils.isXiaomiPhone())
	      {
	        Window window = this.activity.progressDialog.getWindow();
	        // A fresh LayoutParams replaces the window's attributes rather than editing the
	        // existing ones.
	        android.view.WindowManager.LayoutParams params = new android.view.WindowManager.LayoutParams();
	        params.gravity = 80;
	        params.y = 50;
	        window.setAttributes(params);
	      }
	      activity.progressDialog.setOnCancelListener(activity);
	      activity.progressDialog.show();
	      // For example, "12 34 56" becomes "123456". The fields are overwritten in place, so a
	      // repeated request sees values that are already stripped.
	      activity.phoneNumber = activity.phoneNumber.replaceAll(" ", "");
	      activity.verifyCode = activity.verifyCode.replaceAll(" ", "");
	      UserService.getUserServiceInterface().modifyPassword(this.activity, activity.phoneNumber, activity.verifyCode);
	  }
	}

}
