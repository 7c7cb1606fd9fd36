/*
 * Runs a registration form: it checks the name and password fields, requires the agreement
 * checkbox, then shows a progress dialog and calls UserService register. The service calls back
 * through onUpdate and onResult, which clear the registering flag and post message 1 with the
 * result data or message 2 with an error text to the handler. The registering flag keeps extra
 * taps from sending a second register call while one is pending, and cancelling the progress
 * dialog cancels the request. The agreement text is shown in a separate dialog.
 */
package com.bridetra.coolreader.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

public class UserRegisterActivity extends UIBaseActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener, PaymentListener {


	private EditText phoneEdit;

	private EditText passwordEdit;

	private CheckBox agreeCheckBox;

	private TextView agreementLink;

	private Button registerButton;

	private Button backButton;

	ProgressDialog progressDialog;

	/**
	 * Read in onCreate from the "rigister_from_action" intent extra; it may be null if the extra
	 * is absent.
	 */
	String fromAction;

	Dialog agreementDialog;

	private Context context;
	
	SharedPreferences preferences;

	/**
	 * -1 until a successful register update sets it to 1.
	 */
	int registerState = -1;
	

	/**
	 * True from doRegister until a result, a failure or a cancel of the progress dialog.
	 */
	private boolean registering = false;

	Logger logger = Logger.getLogger(BookStandActivity.class.getName());

	/**
	 * Built when the field is initialized, with this activity passed in; both callbacks post their
	 * messages to it.
	 */
	public Handler handler = new UserRegisterHandler(this);

	public UserRegisterActivity() {
	}

	

	private void loadFromIntent() {
		fromAction = getIntent().getStringExtra("rigister_from_action");
	}

	/**
	 * Calls the service only when no registration is pending; the flag is set to true either way.
	 */
	private void doRegister(String phonenumber, String password) {
		if (!registering) {
			UserService.getUserServiceInterface().register(this, phonenumber, password);
		}
		registering = true;
	}

	/**
	 * Clicks on the two input fields are routed to onClick, which resets their error background.
	 */
	private void initViews() {
		phoneEdit = (EditText)findViewById(R.id.userregister_nametext);
		passwordEdit = (EditText)findViewById(R.id.userregister_pwdtext);
		registerButton = (Button)findViewById(R.id.userregister_manualregisterbtn);
		registerButton.setOnClickListener(this);
		View title = findViewById(R.id.user_rigister_header_view);
		if (title != null) {

			backButton = (Button)findViewById(R.id.common_back_btn);
			backButton.setOnClickListener(this);
			TextView titleTextView = (TextView)title.findViewById(R.id.common_title);
			titleTextView.setText("免费注册示例书城");
		}
		agreementLink = (TextView)findViewById(R.id.user_register_licence);
		agreementLink.setOnClickListener(this);
		agreeCheckBox = (CheckBox)findViewById(R.id.user_register_checkbox);
		phoneEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
	}

	/**
	 * A new dialog is built only when none is showing, so repeated taps don't stack dialogs. Its
	 * window background is set to color 0, which is fully transparent, and the right button and
	 * close view are hidden, so the close text and its layout are the only controls, each with its
	 * own listener.
	 */
	private void showAgreementDialog() {
		if (agreementDialog == null || !agreementDialog.isShowing()) {
			agreementDialog = new Dialog(this, R.style.myDialogTheme);
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.common_dialog, null);
			agreementDialog.show();
			agreementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			ScrollView content = (ScrollView)v.findViewById(R.id.dialog_common_content_serollview);
			TextView title = (TextView)v.findViewById(R.id.dialog_common_title);
			title.setText(R.string.user_agreement_title);
			TextView textview = (TextView)v.findViewById(R.id.dialog_common_content);
			textview.setText(R.string.user_agreement_content);
			View closeLayout = v.findViewById(R.id.dialog_common_left_ll);
			TextView closeButton = (TextView)v.findViewById(R.id.dialog_common_left_text);
			closeButton.setText(R.string.close_text);
			View btnLayout = v.findViewById(R.id.dialog_common_right_ll);
			btnLayout.setVisibility(View.GONE);
			View bgView = v.findViewById(R.id.dialog_common_close);
			bgView.setVisibility(View.GONE);

			agreementDialog.setContentView(v);

			
			closeButton.setOnClickListener(new RegisterDismissClickListener(this));
			closeLayout.setOnClickListener(new RegisterCloseClickListener(this));
		}
	}

	@Override
	public void onResult(int type, int code, String error) {
		// The flag is cleared first, so a failed attempt can be submitted again.
		registering = false;
		String errorMsg;
		if (code == 504) {
			errorMsg = getResources().getString(R.string.net_error_timeout);
		} else if (code == 1000) {
			errorMsg = getResources().getString(R.string.net_error_server_busy);
		} else if (code == 1001) {
			errorMsg = getResources().getString(R.string.net_error_unavailable);
		} else if (type == 2) {
			if (code == 1010) {
				errorMsg = getResources().getString(R.string.register_user_exists);
			} else {
				errorMsg = error;
			}
		} else {
			errorMsg = getResources().getString(R.string.request_failed);
		}
		// Message 2 carries the error text to the handler, and a registration-failure event is
		// then recorded.
		Message message = new Message();
		message.what = 2;
		message.obj = errorMsg;
		handler.sendMessage(message);
		StatService.onEvent(this, "表单注册失败统计PV", "表单注册失败统计");
	}

	@Override
	public void onUpdate(int type, Object data) {
		// Type 113 updates are ignored here; only type 2, the register call, is handled below.
		if (type == 113) {
			return;
		}
		if (type == 2) {
			registering = false;
			registerState = 1;
			Message message = new Message();
			message.what = 1;
			message.obj = data;
			handler.sendMessage(message);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest();
		registering = false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Submit checks in order: name, then password, then the agreement box, then it rejects an
		// 11-character name starting with "1", such as 13800000000, with a toast. A failed field
		// check marks that field with the error background and sends nothing.
		switch (id) {
			case R.id.common_back_btn:
				finish();
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
	
			case R.id.userregister_manualregisterbtn:
				ReaderUtils.hideKeyboard(this);
				String phoneStr = phoneEdit.getText().toString();
				String passwordStr = passwordEdit.getText().toString();
	
				if (!LoginManager.getInstance(this).checkUserName(phoneStr)) {
					phoneEdit.setBackgroundResource(R.drawable.editview_account_wrong);
					break;
				} else if (!LoginManager.getInstance(this).checkPassword(passwordStr)) {
					passwordEdit.setBackgroundResource(R.drawable.editview_account_wrong);
					break;
				} else if (!agreeCheckBox.isChecked()) {
					ToastUtil.showToastById(this, R.string.register_agree_licence, 0);
					break;
				} else if ((phoneStr.length() == 11) && phoneStr.startsWith("1")) {
					ToastUtil.showToastById(this, R.string.register_name_is_phone, 0);
					break;
				} else {
					progressDialog = ReaderUtils.createProgressDialog(context,
							R.string.progress_submitting);
					progressDialog.setOnCancelListener(this);
					progressDialog.show();
					// Spaces are removed only here, so the checks above ran on the text as
					// entered.
					doRegister(phoneStr.replaceAll(" ", ""),
							passwordStr.replaceAll(" ", ""));
					break;
				}
	
			case R.id.user_register_licence:
				showAgreementDialog();
				break;
	
			// Tapping a field clears any error background set by a failed check.
			case R.id.userregister_pwdtext:
			case R.id.userregister_nametext:
				v.setBackgroundResource(R.drawable.user_edittext_selector);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
		setContentView(R.layout.user_register);
		context = this;
		preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		loadFromIntent();
		initViews();

		StatService.onEvent(ReaderApplication.getInstance(), "进入注册页面PV", "进入注册页面次数");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the screen with the same exit animation as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		phoneEdit.setBackgroundResource(R.drawable.user_edittext_selector);
		passwordEdit.setBackgroundResource(R.drawable.user_edittext_selector);
	}

}
