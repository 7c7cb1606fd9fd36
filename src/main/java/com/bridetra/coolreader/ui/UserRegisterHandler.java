/*
 * Handles registration results posted to the registration activity. It logs the message code and
 * dismisses any progress dialog that is showing. On code 1 it stores the login data and finishes
 * the activity with RESULT_OK; on code 2 it toasts the message object as text.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.LoginResult;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.ToastUtil;

class UserRegisterHandler extends Handler {

	final UserRegisterActivity activity;

	UserRegisterHandler(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.logger
				.debug(" userregisteractivity-->handleMessage msg.what= "
						+ msg.what);
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 1: {
			int resId = -1;
			// registerState 1 picks the register prompt and 2 the activate prompt. Any other state
			// leaves resId at -1, which is still passed to the toast helper.
			if (activity.registerState == 1) {
				resId = R.string.register_success_prompt;
			} else if (activity.registerState == 2) {
				resId = R.string.activate_success_prompt;
			}
			SharedPreferences.Editor editor = activity.preferences
					.edit();
			editor.putBoolean("userremember", true);
			editor.commit();
			// msg.obj must be a LoginResult here. Its price and days values are written to
			// commondata.ini and copied into ReaderConstants as channelId and sourceId
			// respectively.
			LoginResult result = (LoginResult) msg.obj;
			activity
					.getSharedPreferences("commondata.ini", 0)
					.edit().putString("price", result.getPrice()).commit();
			activity
					.getSharedPreferences("commondata.ini", 0)
					.edit().putString("days", result.getDays()).commit();
			ReaderConstants.channelId = result.getPrice();
			ReaderConstants.sourceId = result.getDays();
			
			ToastUtil.showToastById(activity.getApplicationContext(), resId, Toast.LENGTH_SHORT);
			// When the screen was not opened from the user center, the result intent targets
			// UserLoginActivity with FLAG_ACTIVITY_SINGLE_TOP. From the user center, only the
			// result code is returned.
			if (!"user_center".equals(activity.fromAction)) {
				Intent data = new Intent(activity,
						UserLoginActivity.class);
				data.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				activity.setResult(Activity.RESULT_OK, data);
				activity.finish();
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			} else {
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				activity.overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			}
			break;
		}
		case 2: {
			ToastUtil.showToast(activity.getApplicationContext(),
					msg.obj + "", Toast.LENGTH_SHORT);
			break;
		}
		default: {
			break;
		}
		}
	}

}
