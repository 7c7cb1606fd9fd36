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
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.LoginManager;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

/**
 * Registration screen. Service results are posted to the handler: what 1 carries the success data,
 * and what 2 carries the error text.
 */
public class UserRegisterActivity extends UIBaseActivity implements DialogInterface.OnCancelListener,
		View.OnClickListener, PaymentListener {


	private EditText phoneEdit;

	private EditText passwordEdit;

	private CheckBox agreeCheckBox;

	private TextView agreementLink;

	private Button registerButton;

	private Button backButton;

	ProgressDialog progressDialog;

	String fromAction;

	Dialog agreementDialog;

	private Context context;
	
	SharedPreferences preferences;

	int registerState = -1;
	

	/**
	 * Guards against sending a second register call. It is cleared by onResult, by a type 2
	 * update, and by cancelling the progress dialog.
	 */
	private boolean registering = false;

	Logger logger = Logger.getLogger(BookStandActivity.class.getName());

	public Handler handler = new UserRegisterHandler(this);

	public UserRegisterActivity() {
	}

	

	private void loadFromIntent() {
		fromAction = getIntent().getStringExtra("rigister_from_action");
	}

	/**
	 * A tap while a registration is running sends nothing new.
	 */
	private void doRegister(String phonenumber, String password) {
		if (!registering) {
			UserService.getUserServiceInterface().register(this, phonenumber, password);
		}
		registering = true;
	}

	private void initViews() {
		phoneEdit = (EditText)findViewById(0x7f0b031f);
		passwordEdit = (EditText)findViewById(0x7f0b0320);
		registerButton = (Button)findViewById(0x7f0b0323);
		registerButton.setOnClickListener(this);
		View title = findViewById(0x7f0b031e);
		if (title != null) {

			backButton = (Button)findViewById(0x7f0b0172);
			backButton.setOnClickListener(this);
			TextView titleTextView = (TextView)title.findViewById(0x7f0b0175);
			titleTextView.setText("免费注册示例书城");
		}
		agreementLink = (TextView)findViewById(0x7f0b0322);
		agreementLink.setOnClickListener(this);
		agreeCheckBox = (CheckBox)findViewById(0x7f0b0321);
		phoneEdit.setOnClickListener(this);
		passwordEdit.setOnClickListener(this);
	}

	/**
	 * An agreement dialog that is already showing is left alone rather than opened a second time.
	 */
	private void showAgreementDialog() {
		if (agreementDialog == null || !agreementDialog.isShowing()) {
			agreementDialog = new Dialog(this, 0x7f0a000f);
			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(0x7f030032, null);
			agreementDialog.show();
			agreementDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			ScrollView content = (ScrollView)v.findViewById(0x7f0b0158);
			TextView title = (TextView)v.findViewById(0x7f0b0156);
			title.setText(0x7f0800d3);
			TextView textview = (TextView)v.findViewById(0x7f0b015c);
			textview.setText(0x7f0800d4);
			View closeLayout = v.findViewById(0x7f0b015f);
			TextView closeButton = (TextView)v.findViewById(0x7f0b0160);
			closeButton.setText(0x7f08010d);
			View btnLayout = v.findViewById(0x7f0b0161);
			btnLayout.setVisibility(View.GONE);
			View bgView = v.findViewById(0x7f0b0157);
			bgView.setVisibility(View.GONE);

			agreementDialog.setContentView(v);

			
			closeButton.setOnClickListener(new RegisterDismissClickListener(this));
			closeLayout.setOnClickListener(new RegisterCloseClickListener(this));
		}
	}

	/**
	 * The shared network codes are checked first. For type 2, code 1010 has its own text and any
	 * other failure shows the error string passed in. Every failure is also counted as a stat
	 * event.
	 */
	@Override
	public void onResult(int type, int code, String error) {
		registering = false;
		String errorMsg;
		if (code == 504) {
			errorMsg = getResources().getString(0x7f0800e2);
		} else if (code == 1000) {
			errorMsg = getResources().getString(0x7f0800e1);
		} else if (code == 1001) {
			errorMsg = getResources().getString(0x7f0800e3);
		} else if (type == 2) {
			if (code == 1010) {
				errorMsg = getResources().getString(0x7f080199);
			} else {
				errorMsg = error;
			}
		} else {
			errorMsg = getResources().getString(0x7f0800e8);
		}
		Message message = new Message();
		message.what = 2;
		message.obj = errorMsg;
		handler.sendMessage(message);
		StatService.onEvent(this, "表单注册失败统计PV", "表单注册失败统计");
	}

	@Override
	public void onUpdate(int type, Object data) {
		// Type 113 updates are ignored.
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
		switch (id) {
			case 0x7f0b0172:
				finish();
				overridePendingTransition(0x7f040001, 0x7f040006);
				break;
	
			// Checks run in order, and the first failure marks its field or shows a toast and
			// stops. Spaces are stripped from both values before sending.
			case 0x7f0b0323:
				ReaderUtils.hideKeyboard(this);
				String phoneStr = phoneEdit.getText().toString();
				String passwordStr = passwordEdit.getText().toString();
	
				if (!LoginManager.getInstance(this).checkUserName(phoneStr)) {
					phoneEdit.setBackgroundResource(0x7f0200fa);
					break;
				} else if (!LoginManager.getInstance(this).checkPassword(passwordStr)) {
					passwordEdit.setBackgroundResource(0x7f0200fa);
					break;
				} else if (!agreeCheckBox.isChecked()) {
					ToastUtil.showToastById(this, 0x7f080196, 0);
					break;
				} else if ((phoneStr.length() == 11) && phoneStr.startsWith("1")) {
					ToastUtil.showToastById(this, 0x7f080198, 0);
					break;
				} else {
					progressDialog = ReaderUtils.createProgressDialog(context,
							0x7f0800d1);
					progressDialog.setOnCancelListener(this);
					progressDialog.show();
					doRegister(phoneStr.replaceAll(" ", ""),
							passwordStr.replaceAll(" ", ""));
					break;
				}
	
			case 0x7f0b0322:
				showAgreementDialog();
				break;
	
			// Tapping a field resets its background, clearing any earlier error mark; onResume
			// does the same.
			case 0x7f0b0320:
			case 0x7f0b031f:
				v.setBackgroundResource(0x7f02025e);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(0x7f040002, 0x7f040005);
		setContentView(0x7f030076);
		context = this;
		preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		loadFromIntent();
		initViews();

		StatService.onEvent(ReaderApplication.getInstance(), "进入注册页面PV", "进入注册页面次数");
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the progress dialog from outliving the activity's window.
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
			overridePendingTransition(0x7f040001, 0x7f040006);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		phoneEdit.setBackgroundResource(0x7f02025e);
		passwordEdit.setBackgroundResource(0x7f02025e);
	}

}
