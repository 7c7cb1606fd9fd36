package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ToastUtil;

/**
 * Changes the signed-in user's password (modifypassword, request 5). The old password and the new
 * one, typed twice, are checked like the login's password; a confirm dialog then posts
 * pendingRequestId to the handler, which sends the change. phoneNumber holds the old password and
 * verifyCode the new one, as ModifyPwdHandler sends them. On success a dialog closes the screen.
 */
public class MyAccountModifyPwdActivity extends UIBaseActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener, PaymentListener {

	// The message that starts the change; also the request type of modifypassword.
	final int pendingRequestId = 5;
	final Handler handler = new ModifyPwdHandler(this);
	private final Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (msg.what == 0) {
				showDialog(getString(R.string.modifypwd_success), false);
			} else {
				ToastUtil.showToast(getApplicationContext(), String.valueOf(msg.obj), Toast.LENGTH_LONG);
				if (msg.arg1 == 1004) {
					Intent intent = new Intent(context, UserLoginActivity.class);
					intent.putExtra("login_from_action", "user_center");
					startActivity(intent);
					finish();
				}
			}
		}
	};

	ProgressDialog progressDialog;
	Context context;
	String phoneNumber;
	String verifyCode;

	private EditText oldPasswordInput, newPasswordInput, confirmInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_modifypwd);
		context = this;

		findViewById(R.id.common_title_backBtn).setOnClickListener(this);
		((TextView) findViewById(R.id.common_title_TextView)).setText(R.string.modifypwd_title);
		oldPasswordInput = (EditText) findViewById(R.id.oldpwd);
		newPasswordInput = (EditText) findViewById(R.id.newpwd);
		confirmInput = (EditText) findViewById(R.id.newpwd_confirm);
		findViewById(R.id.modifypwd_account_commitbtn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_title_backBtn:
			finish();
			break;
		case R.id.modifypwd_account_commitbtn:
			LoginManager loginManager = LoginManager.getInstance(this);
			String oldPassword = oldPasswordInput.getText().toString();
			String newPassword = newPasswordInput.getText().toString();
			if (!loginManager.checkPassword(oldPassword) || !loginManager.checkPassword(newPassword)) {
				return;
			}
			if (!newPassword.equals(confirmInput.getText().toString())) {
				ToastUtil.showToastById(getApplicationContext(), R.string.modifypwd_mismatch, Toast.LENGTH_SHORT);
				confirmInput.requestFocus();
				return;
			}
			phoneNumber = oldPassword;
			verifyCode = newPassword;
			showDialog(getString(R.string.modifypwd_confirm), true);
			break;
		default:
			break;
		}
	}

	/**
	 * The common dialog: with confirm, its OK sends the change (DialogDismissSendListener) and its
	 * cancel closes it; otherwise its only button closes the screen (DialogDismissFinishListener).
	 */
	private void showDialog(String message, boolean confirm) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(this).inflate(R.layout.common_dialog, null);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		((TextView) view.findViewById(R.id.dialog_common_title)).setText(R.string.modifypwd_title);
		((TextView) view.findViewById(R.id.dialog_common_content)).setText(message);
		View close = view.findViewById(R.id.dialog_common_close);
		View cancel = view.findViewById(R.id.dialog_common_right_ll);
		if (confirm) {
			view.findViewById(R.id.dialog_common_left_ll).setOnClickListener(
					new DialogDismissSendListener(this, dialog));
			View.OnClickListener dismiss = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			};
			cancel.setOnClickListener(dismiss);
			close.setOnClickListener(dismiss);
		} else {
			dialog.setCancelable(false);
			view.findViewById(R.id.dialog_common_left_ll).setOnClickListener(
					new DialogDismissFinishListener(this, dialog));
			cancel.setVisibility(View.GONE);
			close.setVisibility(View.GONE);
		}
		if (!isFinishing()) {
			dialog.show();
		}
	}

	@Override
	public void onResult(int type, int code, String message) {
		if (type != pendingRequestId) {
			return;
		}
		String text;
		if (code == 504) {
			text = getString(R.string.login_error_504);
		} else if (code == 1000) {
			text = getString(R.string.login_error_1000);
		} else if (code == 1001) {
			text = getString(R.string.login_error_1001);
		} else if (code == 1004) {
			text = getString(R.string.login_expired);
		} else {
			text = message;
		}
		resultHandler.sendMessage(resultHandler.obtainMessage(1, code, 0, text));
	}

	@Override
	public void onUpdate(int type, Object data) {
		if (type == pendingRequestId) {
			setResult(RESULT_OK);
			resultHandler.sendEmptyMessage(0);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
}
