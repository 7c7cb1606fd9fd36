/*
 * Lets a user with account type 2 bind a phone number or replace the bound one. onResume picks the
 * first form from the user's bind type: either a view of the bound number, where a code sent to it
 * is checked locally against the code received in onUpdate, or the input form for a number and a
 * code. After that check, showBindInput turns the screen into the input form, and submit sends
 * bindPhone or changePhone through UserService. Replies arrive through the PaymentListener
 * callbacks and are passed to BindPhoneHandler as messages. Each request shows a cancelable
 * progress dialog, and cancelling it calls cancelRequest.
 */
package com.bridetra.coolreader.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DensityUtil;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

public class UserBindPhoneActivity extends UIBaseActivity implements DialogInterface.OnCancelListener, View.OnClickListener, PaymentListener {

	Logger logger = Logger.getLogger(UserBindPhoneActivity.class.getName());

	ProgressDialog progressDialog;

	private Button backButton, unbindButton, getCodeButton, submitButton;
	private TextView titleView, hintText, boundPhoneText;
	private EditText phoneInput, codeInput;
	private View boundPhoneLayout, bindPhoneLayout;
	/**
	 * Copied from the user info in onResume; on submit, 1 or 3 calls bindPhone, 2 calls
	 * changePhone, and any other value sends nothing.
	 */
	private int bindType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bindphone);

		View titleBar = findViewById(R.id.bind_head);
		if (null != titleBar) {
			backButton = (Button) titleBar.findViewById(R.id.common_title_backBtn);
			backButton.setOnClickListener(this);
			titleView = (TextView) titleBar.findViewById(R.id.common_title_TextView);
		}

		boundPhoneLayout = findViewById(R.id.bound_hint);
		bindPhoneLayout = findViewById(R.id.cotent);
		boundPhoneText = (TextView) findViewById(R.id.bound_phonenum);
		phoneInput = (EditText) findViewById(R.id.phonenum);
		getCodeButton = (Button) findViewById(R.id.getcode);
		codeInput = (EditText) findViewById(R.id.code);
		submitButton = (Button) findViewById(R.id.submit);
		hintText = (TextView) findViewById(R.id.content_hint);

		unbindButton = (Button) findViewById(R.id.rebind);
		unbindButton.setOnClickListener(this);
		
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Set once the bound number's code matches, so a later onResume goes straight to the
	 * new-number form; cleared in onDestroy.
	 */
	private boolean codeVerified = false;

	@Override
	public void onResult(int action, int state, String obj) {

		// Turns a failure state into a message; 1005 and any unlisted state share the generic
		// request-failed text, while state 1012, for example, gives the invalid-code text.
		String desc = "";
		if (state == 504) {
			desc = getResources().getString(R.string.net_error_timeout);
		} else if (state == 1000) {
			desc = getResources().getString(R.string.net_error_server_busy);
		}else if (state == 1001) {
			desc = getResources().getString(R.string.net_error_unavailable);
		}else if (state == 1013) {
			desc = getResources().getString(R.string.bind_phone_number_used);
		}else if (state == 1004) {
			desc = getResources().getString(R.string.login_expired_relogin);
		}else if (state == 1012) {
			desc = getResources().getString(R.string.bind_phone_code_invalid);
		}else if (state == 1005) {
			desc = getResources().getString(R.string.request_failed);
		}else {
			desc = getResources().getString(R.string.request_failed);
		}

		// Sent as message 4 with the text in obj and the raw state in arg1, so the handler gets
		// both.
		Message msg = new Message();
		msg.what = 4;
		msg.obj = desc;
		msg.arg1 = state;
		handler.sendMessage(msg);
	}

	private void showBindInput() {
		// Clearing the code keeps the one just used for the bound number from being resubmitted
		// for the new number.
		codeInput.setText("");
		boundPhoneLayout.setVisibility(View.GONE);
		bindPhoneLayout.setVisibility(View.VISIBLE);
		titleView.setText(R.string.bind_phone_new_title);
		phoneInput.requestFocus();
		hintText.setText(R.string.bind_phone_input_new_phone);
		submitButton.setText(R.string.bind_phone_submit_new);
	}
	
	public Handler handler = new BindPhoneHandler(this);

	@Override
	public void onUpdate(int action, Object obj) {
		// Actions 8, 29 and 7 are forwarded as messages of the same number with no data; any
		// action other than these and 6 is dropped.
		if(action == 8){
			Message msg = new Message();
    		msg.what = 8;
    		handler.sendMessage(msg);	
		}else if(action == 29){
			Message msg = new Message();
    		msg.what = 29;
    		handler.sendMessage(msg);	
		}else if(action == 7){
    		Message msg = new Message();
    		msg.what = 7;
    		handler.sendMessage(msg);
    	}else if(action == 6){
			Message msg = new Message();
    		msg.what = 6;
    		// Action 6 carries the code that the bound-number step compares against; it is stored
    		// before the message is sent.
    		expectedCode = (String)obj;
    		handler.sendMessage(msg);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest();
	}

	/**
	 * Number used in the last code request; submit refuses a different number with a toast.
	 */
	private String phoneNumber = "";
	
	private String expectedCode;

	@Override
	public void onClick(View v) {
		String number = "";
		String code = "";
		switch (v.getId()) {
		case R.id.submit:
			// While the bound number is shown, submit only checks the typed code locally and makes
			// no request. Blank input gives a no-code toast, and a missing or different expected
			// code gives an error toast. Spaces are removed before comparing, so "12 34" matches
			// "1234".
			if (boundPhoneLayout.getVisibility() == View.VISIBLE) {
				if (null == codeInput.getText()) {
					ToastUtil.showToastById(getApplicationContext(), R.string.register_input_no_code, Toast.LENGTH_LONG);
					codeInput.setSelected(true);
				} else {
					if(null == codeInput.getText()){
						ToastUtil.showToastById(getApplicationContext(), R.string.register_input_no_code, Toast.LENGTH_LONG);
					}else{
						if("".equals(codeInput.getText().toString().trim())){
							ToastUtil.showToastById(getApplicationContext(), R.string.register_input_no_code, Toast.LENGTH_LONG);
						}else if(null == expectedCode){
							ToastUtil.showToastById(getApplicationContext(), R.string.verifycode_error, Toast.LENGTH_LONG);
						}else if(null != expectedCode && !expectedCode.equals(codeInput.getText().toString().replaceAll(" ", ""))){
							ToastUtil.showToastById(getApplicationContext(), R.string.verifycode_error, Toast.LENGTH_LONG);
						}else{
							codeVerified = true;
							showBindInput();
						}
					}
				}
			} else {
				if (null != phoneInput.getText()) {
					number = phoneInput.getText().toString().replaceAll(" ", "");
					// A number changed after requesting the code stops here, because the code was
					// sent to the earlier number.
					if(!this.phoneNumber.equals(number)){
						ToastUtil.showToast(this, "验证码错误，请重新获取验证码", 0);
						return ;
					}
					
					if (null == codeInput.getText()) {
						ToastUtil.showToastById(getApplicationContext(), R.string.register_input_no_code, Toast.LENGTH_LONG);
						codeInput.setSelected(true);
					} else {
						code = codeInput.getText().toString().replaceAll(" ", "");
						if ("".equals(code)) {
							ToastUtil.showToastById(getApplicationContext(), R.string.register_input_no_code, Toast.LENGTH_LONG);
							codeInput.setSelected(true);
						} else {
							// The number must also pass LoginManager's check; if it fails, no
							// request is made and no message is shown here.
							if (LoginManager.getInstance(this).checkPhoneNumber(number)) {
								progressDialog = ReaderUtils.createProgressDialog(this, R.string.loginActivity_login);
								progressDialog.setOnCancelListener(this);
								progressDialog.show();
								switch (bindType) {
								case 1:
								case 3:
									UserService.getUserServiceInterface().bindPhone(this, number, code);
									break;
								case 2:
									UserService.getUserServiceInterface().changePhone(this, number, code);
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}
			break;
		case R.id.getcode:
			if (phoneInput.getText() != null) {
				// Remembered so that submit can check the number was not edited after the code was
				// sent.
				this.phoneNumber =number = phoneInput.getText().toString().replaceAll(" ", "");
				if (LoginManager.getInstance(this).checkPhoneNumber(number)) {
					getCodeButton.setText(R.string.get_verifycode_begin);
					progressDialog = ReaderUtils.createProgressDialog(this, R.string.loginActivity_login);
					progressDialog.setOnCancelListener(this);
					progressDialog.show();
					UserService.getUserServiceInterface().sendVerifyCode(this, number);
				}
			}
			break;
		case R.id.rebind:
			progressDialog = ReaderUtils.createProgressDialog(this, R.string.loginActivity_login);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
			
			// Asks for a code for the text shown in boundPhoneText.
			UserService.getUserServiceInterface().requestBindCode(this,boundPhoneText.getText().toString());
			break;
		case R.id.common_title_backBtn:
			finish();
			break;
		default:
			break;
		}
	}

	UserInfo userInfo;
	
	@Override
	public void onResume() {
		super.onResume();
		
		// User info is reloaded on each resume, and the forms are set only for account type 2;
		// otherwise the layout keeps its XML state.
		userInfo = UserService.getUserServiceInterface().getUserInfo();
		if(null != userInfo){
			bindType = userInfo.getBindType();
		}
		if(null != userInfo && 2 == userInfo.getAccountType()){
			// Coming back after the bound-number check resumes at the new-number form instead of
			// starting over.
			if(codeVerified){
				showBindInput();
				return ;
			}
			bindType = userInfo.getBindType();
			switch(bindType){
			case 1:
			case 4:
				boundPhoneLayout.setVisibility(View.VISIBLE);
				bindPhoneLayout.setVisibility(View.GONE);
				titleView.setText(R.string.bind_phone_bindphone);
				String userPhone = userInfo.getPhone();
				// The length check keeps substring(7) in range; for example, "12345678901" becomes
				// "123****8901".
				if(userPhone != null && userPhone.length() > 8){
					// mask the middle digits of the bound number
					userPhone = userPhone.substring(0, 3) + "****" + userPhone.substring(7);
				}
				boundPhoneText.setText(userPhone);
				submitButton.setText(R.string.bind_phone_continue);
				break;
			case 2:
				titleView.setText(R.string.bind_phone_verify_title);
				boundPhoneLayout.setVisibility(View.GONE);
				bindPhoneLayout.setVisibility(View.VISIBLE);
				hintText.setText(R.string.bind_phone_rebind_text);
				String localPhone = DensityUtil.getLocalPhone();
				// A local number is kept only when it has exactly 11 characters; otherwise the
				// field is left as it was.
				if (null != localPhone && !(null != localPhone && localPhone.length() == 11)) {
					localPhone = null;
				}
				if (null != localPhone) {
					phoneInput.setText(localPhone);
				}
				submitButton.setText(R.string.bind_phone_confirm_bind);
				
				break;
			case 3:
				boundPhoneLayout.setVisibility(View.VISIBLE);
				bindPhoneLayout.setVisibility(View.GONE);
				titleView.setText(R.string.bind_phone_bindphone);
				// Unlike types 1 and 4, type 3 shows the number unmasked.
				boundPhoneText.setText(userInfo.getPhone());
				submitButton.setText(R.string.bind_phone_continue);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (null != phoneInput.getText()) {
			outState.putString("phonenum", phoneInput.getText().toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing the dialog here keeps it from outliving the activity's window.
		codeVerified = false;
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}
}
