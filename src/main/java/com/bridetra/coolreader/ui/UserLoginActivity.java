/*
 * Login screen that offers account/password login, a verify-code dialog, a third-party login
 * screen and a one-tap SMS login. Account login is checked and sent through LoginManager with
 * loginHandler. SMS login goes through UserService, which reports back to onResult and onUpdate as
 * transaction type 113. The progress dialog shown for either request can be cancelled, and
 * cancelling ends up in onCancel. Leaving by back returns result 12100, and a successful
 * third-party login returns 200.
 */
package com.bridetra.coolreader.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

public class UserLoginActivity extends UIBaseActivity implements
		DialogInterface.OnCancelListener, TextWatcher, View.OnClickListener, PaymentListener {

	private EditText accountInput;// 用户名
	private EditText passwordInput; // 密码
	private Button backButton; // 返回
	private Button loginButton; // 登录按钮
	Logger log;
	private Button clearAccountButton; // 清用户名
	private Button clearPasswordButton; // 清密码
	ProgressDialog progressDialog;
	Activity activity;
	private SharedPreferences userPrefs;
	/**
	 * Value of the "login_from_action" extra, forwarded unchanged to the third-party login screen.
	 */
	String loginFromAction;
	private View baiduLoginView;
	private View smsCodeView;
	private ImageView hintImage;
	 
	/**
	 * Created in the constructor so it exists before any login request can be sent from onClick.
	 */
	public Handler loginHandler;

	public UserLoginActivity() {
		log=Logger.getLogger(UserLoginActivity.class.getName());  
		loginHandler = new UserLoginHandler(this);
	}

	/**
	 * Called from onCreate before initViews, so the extra is read before any click can forward it.
	 */
	private void readIntentExtras() {
		loginFromAction = getIntent().getStringExtra(
				"login_from_action");
	}

	private TextView verifyCodeText;
	private void initViews() {
		accountInput = (EditText) findViewById(R.id.et_input_account);
		passwordInput = (EditText) findViewById(R.id.et_input_password);
		loginButton = (Button) findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		baiduLoginView = findViewById(R.id.btn_baidu_login);

		baiduLoginView.setOnClickListener(this);
		clearAccountButton = (Button) findViewById(R.id.btn_clear_account);
		clearPasswordButton = (Button) findViewById(R.id.btn_clear_password);
		clearAccountButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		smsCodeView =  findViewById(R.id.user_regist_by_sms_Iv);
		smsCodeView.setOnClickListener(this);
		hintImage = (ImageView) findViewById(R.id.user_regist_by_sms_image_hint_Iv);
		View headView = findViewById(R.id.header_view);
		if (headView != null) {
			backButton = (Button) findViewById(R.id.actionbar_left_btn);
			backButton.setOnClickListener(this);
			TextView textView = (TextView) headView
					.findViewById(R.id.actionbar_title);
			textView.setText("切换账号");
		}
		verifyCodeText = (TextView) findViewById(R.id.btn_get_verifycode);
		verifyCodeText.setOnClickListener(this);
		accountInput.setOnClickListener(this);
		accountInput.addTextChangedListener(this);
		passwordInput.setOnClickListener(this);
		passwordInput.addTextChangedListener(this);
		// The logout record is only logged here.
		UserInfo oldUser = DaoManager.getSettingDao().getLogoutInfo();
		log.debug("logoutInfo--bridetra-->" + oldUser);
		UserInfo userInfo = UserService.getUserServiceInterface().getUserInfo();
		if (userInfo != null) {
			// The SMS login entry is hidden only for a current user whose third-party type is 1;
			// it is shown for any other type or when no user is logged in.
			if (userInfo.getThirdPartyType() == 1) { // 处于非快速注册登录
				smsCodeView.setVisibility(View.GONE);
				hintImage.setVisibility(View.GONE);
			} else {
				smsCodeView.setVisibility(View.VISIBLE);
				hintImage.setVisibility(View.VISIBLE);
			}
		} else { // 无用户信息
			smsCodeView.setVisibility(View.VISIBLE);
			hintImage.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void onResult(final int transactionType, final int resultCode, final String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (transactionType == 113) {
			if (smsCodeView != null) {
				((TextView) smsCodeView).setTextColor(0xFF563513);
			}
			Toast.makeText(activity, R.string.account_nettimeout, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onUpdate(int transactionType, Object obj) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// A 113 update means the SMS login succeeded, so the screen closes with the same exit
		// animation as the back button.
		if (transactionType == 113) {
			ToastUtil.showToast(this, "登录成功", Toast.LENGTH_SHORT);
			finish();
			this.overridePendingTransition(R.anim.action_bar_in_anim,
					R.anim.action_bar_out_anim);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		String tempString = "";
		if (s == accountInput.getEditableText()) {
			tempString = s == null ? "" : s.toString();
			clearAccountButton.setVisibility((accountInput.isFocused() && tempString
					.trim().length() > 0) ? View.VISIBLE : View.GONE);
		} else if (s == passwordInput.getEditableText()) {
			tempString = s == null ? "" : s.toString();
			tempString = tempString.replace(" ", "");
			clearPasswordButton.setVisibility((passwordInput.isFocused() && tempString
					.trim().length() > 0) ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// 10300 is the request code used to start UserLoginBaiduActivity. RESULT_OK is passed on
		// as 200, and this screen closes whether or not that login worked.
		case 10300: {
			log.debug("onActivityResult LOGIN_TO_BAIDULOGIN resultCode="
					+ resultCode);
			if (resultCode == Activity.RESULT_OK) {
				setResult(200);
			}
			finish();
			this.overridePendingTransition(R.anim.action_bar_in_anim,
					R.anim.action_bar_out_anim);
		}
			break;
		case 10200: {
		    finish();
		    this.overridePendingTransition(R.anim.action_bar_in_anim,
				R.anim.action_bar_out_anim);
		}
		    break;

		default:
			break;
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest();  
		LoginManager.requestPending = false;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
 

	@Override
	public void onClick(View v) {
		String accountFromUI = "";
		String passwordFromUI = "";
		switch (v.getId()) {
		case R.id.actionbar_left_btn:
			setResult(12100);
			finish();
			this.overridePendingTransition(R.anim.action_bar_in_anim,
					R.anim.action_bar_out_anim);
			break;
		// The username is checked before the password. A failure marks that field with the error
		// background and stops before any dialog or request; spaces are removed only after the
		// checks pass.
		case R.id.btn_login:
			if (accountInput.getText() != null) {
				accountFromUI = accountInput.getText().toString();
			}
			if (passwordInput.getText() != null) {
				passwordFromUI = passwordInput.getText().toString();
			}
			if (!LoginManager.getInstance(UserLoginActivity.this)
					.checkUserName(accountFromUI)) {
				accountInput
						.setBackgroundResource(R.drawable.bridetra_input_error_bg);
				break;
			}
			if (!LoginManager.getInstance(UserLoginActivity.this)
					.checkPassword(passwordFromUI)) {
				passwordInput
						.setBackgroundResource(R.drawable.bridetra_input_error_bg);
				break;
			}
			if (activity != null) {
				ReaderUtils.hideKeyboard(activity);
			}
			progressDialog = ReaderUtils.createProgressDialog(activity,
					R.string.loading_data_please_wait);
			// Registering this activity means cancelling the dialog runs onCancel.
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
			String username = accountFromUI.replaceAll(" ", "");
			String password = passwordFromUI.replaceAll(" ", "");
			LoginManager.getInstance(UserLoginActivity.this).requestLoginExtended(
					username, password, loginHandler, 1,"","","","");
			break;
		case R.id.btn_get_verifycode: {
			// Sends the account text, with spaces removed, to LoginManager's dialog; a null text
			// becomes an empty string.
			String temp = accountInput.getText() == null ? "" : accountInput
					.getText().toString();
			temp = temp.replaceAll(" ", "");
			LoginManager.getInstance(UserLoginActivity.this).showEditDialog(
					activity, temp, loginHandler);
		}
			break;
		case R.id.btn_baidu_login:
			Intent baiduIntent = new Intent();
			baiduIntent.putExtra("baidulogin_from_action",
					loginFromAction);
			// 调用百度第三方登陆
			baiduIntent.setClass(UserLoginActivity.this,
					UserLoginBaiduActivity.class);
			// The result comes back to onActivityResult under 10300.
			startActivityForResult(baiduIntent,
					10300);
			this.overridePendingTransition(R.anim.in_from_right,
					R.anim.out_to_left);
			break;
		case R.id.et_input_account:
			break;
		case R.id.et_input_password:
			break;
		case R.id.btn_clear_account:

			accountInput.setText("");

			break;
		case R.id.btn_clear_password:
			passwordInput.setText("");
			break;
		case R.id.user_regist_by_sms_Iv:
			((TextView)smsCodeView).setTextColor(0xFFFF6900);
			progressDialog = ReaderUtils.createProgressDialog(activity,
					R.string.loading_data_please_wait);
			progressDialog.setOnCancelListener(this);
			progressDialog.show();
			UserService.getUserServiceInterface().login(UserLoginActivity.this);
			break;
		// Restores the normal selector background.
		case R.id.accountnumtext:
		case R.id.pwdtext:
			v.setBackgroundResource(R.drawable.user_edittext_selector);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
		setContentView(R.layout.login_layout);
		activity = this;
		// Mode 0 is Context.MODE_PRIVATE.
		userPrefs = activity.getSharedPreferences("user", 0);
		readIntentExtras();
		initViews();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}

		// LoginManager keeps its own progress dialog, which is dismissed here along with this
		// activity's dialog.
		ProgressDialog dialog = LoginManager.getInstance(
				UserLoginActivity.this).getProgressDialog();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press returns 12100 and finishes, the same as the back
		// button; super.onKeyDown is still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			setResult(12100);
			finish();
			this.overridePendingTransition(R.anim.action_bar_in_anim,
					R.anim.action_bar_out_anim);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
