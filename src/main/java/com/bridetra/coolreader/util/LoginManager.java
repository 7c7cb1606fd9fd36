/*
 * Runs the login and phone-binding flow as a singleton that is the PaymentListener for UserService
 * requests. Request and dialog methods store a caller's Handler. The onResult and onUpdate
 * callbacks clear the static requestPending flag, dismiss any progress dialog and forward results
 * to that Handler as Message codes. One Dialog field is reused by both popups and is dismissed by
 * the small listener classes, which also read requestPending, progressDialog and appContext
 * directly.
 */
package com.bridetra.coolreader.util;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.AccountResult;
import com.bridetra.coolreader.model.LoginResult2;
import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户登陆管理类
 * 
 * 
 */
public class LoginManager implements PaymentListener {
	private static LoginManager instance;
	/**
	 * Replaced on every getInstance call, even when the instance already exists, so toasts,
	 * preferences and SMS use the most recent context passed in.
	 */
	static Context appContext;
	/**
	 * Receives every result message; it stays null until a show, attach, register or request
	 * method sets it, so one of those must run before any callback.
	 */
	private Handler handler;
	private String sessionId;
	/**
	 * Single popup shared by showBindDialog and showEditDialog; no new one is built while this one
	 * is showing.
	 */
	Dialog dialog;
	Logger logger = Logger.getLogger(BookUtils.class.getName());
	/**
	 * Guards against overlapping requests: set true after a login or bind call is issued and
	 * cleared at the start of either callback.
	 */
	public static boolean requestPending = false;
	ProgressDialog progressDialog;
	private int requestMode = 0;

	public static LoginManager getInstance(Context context) {
		if (instance == null) {
			instance = new LoginManager();
		}
		appContext = context;
		return instance;
	}

	public ProgressDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * Maps the type to Message.what: 4 gives 50001, 27 gives 50005, and any other type is sent
	 * with what left at 0. Type 9 clears the pending state but sends nothing. arg1, arg2 and obj
	 * carry the type, code and data.
	 */
	@Override
	public void onResult(int type, int resultCode, String resultData) {
		requestPending = false;
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Message msg = new Message();
		msg.arg1 = type;
		msg.arg2 = resultCode;
		msg.obj = resultData;
		if (type == 4) {
			msg.what = 50001;
		} else {
			if (type == 9) {
				return;
			}
			if (type == 27) {
				msg.what = 50005;
			}
		}
		handler.sendMessage(msg);
	}

	/**
	 * Login-type results (4, 39, 113) are handled below, type 27 is forwarded as what 27, and type
	 * 14 is sent as empty message 100002. Other types only clear the pending state.
	 */
	@Override
	public void onUpdate(int type, Object result) {
		requestPending = false;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (type == 4
				|| type == 39
				|| type == 113) {
			LoginResult2 res = (LoginResult2) result;
			sessionId = res.getSessionId();
			// Results are forwarded only when the session id is null or empty; a non-empty id is
			// stored and nothing is sent.
			if (sessionId == null || "".equals(sessionId)) {
				logger.debug("user login-IsFreeOneDay="+res.getIsFreeOneDay());
				// When free-one-day equals 1, message 50002 goes out before the 50000 message
				// below, so the handler receives them in that order.
				if(res.getIsFreeOneDay() == 1){
					Message msg = new Message();
					msg.what = 50002;
					handler.sendMessage(msg);
				}
				logger.debug("user login-getBaoyuePrice="+res.getBaoyuePrice());
				logger.debug("user login-getFreeDays="+res.getFreeDays());
				// Mode 0 is the private mode and commit writes synchronously. The same two values
				// are also copied into ReaderConstants.channelId and sourceId.
				appContext.getSharedPreferences("commondata.ini", 0)
						.edit().putString("price", res.getBaoyuePrice()).commit();
				appContext.getSharedPreferences("commondata.ini", 0)
						.edit().putString("days", res.getFreeDays()).commit();
				ReaderConstants.channelId = res.getBaoyuePrice();
				ReaderConstants.sourceId = res.getFreeDays();
				Message msg = new Message();
				msg.what = 50000;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		} else if (type == 27) {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Message message = new Message();
			message.what = 27;
			message.obj = result;
			handler.sendMessage(message);
		} else if (type == 14) {
			handler.sendEmptyMessage(100002);
		}
	}

	/**
	 * Returns at once if the shared dialog is showing, keeping the earlier handler. The dialog is
	 * shown before its window background is made transparent and before setContentView.
	 */
	public void showBindDialog(Context context, AccountResult res,
			Handler handler) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		this.handler = handler;
		dialog = new Dialog(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_darkshow_window_global, null);

		dialog.show();

		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		TextView title = (TextView) view
				.findViewById(R.id.popwindow_global_titletext);
		title.setText(R.string.bind_call_title);
		View cancel = view.findViewById(R.id.popwindow_global_cancellayout);

		TextView bind_content1 = (TextView) view
				.findViewById(R.id.popwindow_global_info_content1);

		EditText edit = (EditText) view
				.findViewById(R.id.popwindow_global_edit);

		edit.setVisibility(View.GONE);

		TextView bind_content2 = (TextView) view
				.findViewById(R.id.popwindow_global_info_content2);
		View confirm = view
				.findViewById(R.id.popwindow_global_savesubmitlayout);
		TextView confirm_title = (TextView) view
				.findViewById(R.id.popwindow_global_savesubmittext);
		dialog.setContentView(view);
		// Type "1" shows the masked number with a call label. Type "2" shows two text lines with a
		// send-SMS label. Any other type leaves the texts as inflated.
		String type = res.getType();
		final String phoneNum = res.getPhoneNumber();
		// For "1" the number needs at least 7 characters: "12345678901" becomes "123****8901".
		if("1".equals(type)){
			// mask the four digits after the first three
			String hidePho = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
			String content = context.getResources().getString(R.string.bind_call_content_back);
			content = String.format(content, hidePho);
			bind_content1.setText(content);
			bind_content2.setVisibility(View.GONE);
			confirm_title.setText(R.string.call);
		}else if("2".equals(type)){
			bind_content1.setText(R.string.bind_call_content);
			String cont = String.format(context.getResources().getString(R.string.bind_call_content_one),phoneNum);
			bind_content2.setVisibility(View.VISIBLE);
			bind_content2.setText(cont);
			confirm_title.setText(R.string.bind_send_sms);
		}
										
		// The confirm listener receives the unmasked number and the type.
		confirm.setOnClickListener(new BindCallListener(this,type,phoneNum, context));
		cancel.setOnClickListener(new CallCancelListener(this));
	}
	/**
	 * Reuses the same layout as an input popup, prefilled with content and with the cursor at its
	 * end; content must not be null because its length is read.
	 */
	public void showEditDialog(Context context, String content,
			Handler handler) {
		if (dialog != null && dialog.isShowing()) {
			return;
		}
		this.handler = handler;
		dialog = new Dialog(context);
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_darkshow_window_global, null);
		dialog.show();
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		TextView title = (TextView) view
				.findViewById(R.id.popwindow_global_titletext);
		View cancel = view.findViewById(R.id.popwindow_global_cancellayout);
		TextView bind_content1 = (TextView) view
				.findViewById(R.id.popwindow_global_info_content1);
		final EditText edit = (EditText) view
				.findViewById(R.id.popwindow_global_edit);
		View confirm = view
				.findViewById(R.id.popwindow_global_savesubmitlayout);
		edit.setText(content);
		edit.setSelection(content.length());
		dialog.setContentView(view);
		confirm.setOnClickListener(new PhoneBindSubmitListener(this,edit));
		cancel.setOnClickListener(new BindCancelListener(this));
	}

	/**
	 * 将该activity的登录事件changeTo到新的Activity中去
	 * 
	 * @param newHandler
	 */
	public void attachHandlerAndRegister(Handler newHandler) {
		// Does nothing at login state 2. Otherwise it keeps the current handler when newHandler is
		// null and starts a plain login without checking or setting requestPending.
		UserInfo ui = UserService.getUserServiceInterface().getUserInfo();
		if (ui != null && 2 == ui.getLoginState()) {
			return;
		}
		if (newHandler != null) {
			handler = newHandler;
		}
		UserService.getUserServiceInterface().login(this);
	}

	/*
	 * 发送短信
	 */
	public void sendBindSms(String toPhoneNumber, String smsBody) {
		// Sends only when the SIM state is ready. The sent-intent is an empty PendingIntent and no
		// delivery intent is given, so the success toast means the text was handed to SmsManager.
		try {
			Log.d("*****************sendSMSToBindPhone**phonenumber****",
					toPhoneNumber);
			Log.d("*****************sendSMSToBindPhone**msg****", smsBody);
			TelephonyManager mgr = (TelephonyManager) appContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (TelephonyManager.SIM_STATE_READY == mgr.getSimState()) {
				PendingIntent pi = PendingIntent.getActivity(appContext, 0,
						new Intent(), 0);
				SmsManager sms = SmsManager.getDefault();
				sms.sendTextMessage(toPhoneNumber, null, smsBody, pi, null);
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				ToastUtil.showToastById(appContext,
						R.string.bind_account_sendsms_success,
						Toast.LENGTH_SHORT);
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ToastUtil.showToastById(appContext,
						R.string.bind_account_sendsms_failure,
						Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			ToastUtil.showToastById(appContext,
					R.string.bind_account_sendsms_failure, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * 登录请求
	 * 
	 * @param mUserName
	 * @param mPassword
	 */
	public void requestLogin(String mUserName, String mPassword,
			Handler newHandler, int isbaoyue) {
		// The handler and mode are replaced even while a request is pending, so the pending result
		// goes to the new handler and the new request is dropped silently.
		handler = newHandler;
		requestMode = 2;
		if (!requestPending) {
			UserService.getUserServiceInterface().login(
					this,
					mUserName,
					mPassword,
					isbaoyue,
					requestMode);
			// Set after the call returns and cleared only by the callbacks, so it stays true until
			// one arrives.
			requestPending = true;
		}
	}
	
	/**
	 * 登录请求
	 * 
	 * @param mUserName
	 * @param mPassword
	 */
	public void requestLoginExtended(String mUserName, String mPassword,
			Handler newHandler, int isbaoyue, String sourceId, String channelId, String fromPkgName, String isExperience) {
		// Uses the same guard as requestLogin, but requestMode is left unchanged and a skipped
		// request is logged.
		handler = newHandler;
		if (!requestPending) {
			UserService.getUserServiceInterface().loginExtended(
					this,
					mUserName,
					mPassword,
					isbaoyue,
					sourceId,
					channelId,
					fromPkgName,
					isExperience);
			requestPending = true;
		} else {
			logger.debug("requestLogin  not return --return");
		}
	}

	public boolean checkUserName(String userName) {
		boolean flag = false;
		String userName1 = userName.trim();
		if (userName1 == null || "".equals(userName1)) {
			ToastUtil.showToastById(appContext,
					R.string.login_register_user_name_error_text,
					Toast.LENGTH_LONG);
			return flag;
		}
		// userName must not be null because trim runs first. Inner spaces are removed before
		// matching, so "ab 12" becomes "ab12" and passes: letters and digits only, 4 to 14
		// characters.
		userName1 = userName1.replaceAll(" ", "");
		Pattern pattern = Pattern.compile("([a-z]|[A-Z]|[0-9])+");
		Matcher m = pattern.matcher(userName1);
		if (m.matches() && userName1.length() >= 4 && userName1.length() <= 14) {
			flag = true;
		} else {
			ToastUtil.showToastById(appContext,
					R.string.login_register_user_name_error_text,
					Toast.LENGTH_LONG);
		}
		return flag;
	}

	public void registerAccountCallback(Handler newHandler) {
		// Same steps as attachHandlerAndRegister: skipped at login state 2, and the handler is
		// kept when null is passed.
		UserInfo ui = UserService.getUserServiceInterface().getUserInfo();
		if (ui != null && 2 == ui.getLoginState()) {
			return;
		}
		if (newHandler != null) {
			handler = newHandler;
		}
		UserService.getUserServiceInterface().login(this);
	}

	public boolean checkPassword(String userPassword) {
		boolean flag = false;
		// Follows the same steps as checkUserName with a range of 6 to 16: "abc 123" becomes
		// "abc123" and passes. An empty value gets a different toast from an invalid one.
		String userPassword1 = userPassword.trim();

		if (userPassword1 == null || "".equals(userPassword1)) {
			ToastUtil.showToastById(appContext,
					R.string.login_register_user_password_error_text,
					Toast.LENGTH_SHORT);
			return flag;
		}
		userPassword1 = userPassword1.replaceAll(" ", "");

		Pattern pattern = Pattern.compile("([a-z]|[A-Z]|[0-9])+");
		Matcher m = pattern.matcher(userPassword1);
		if (m.matches() && userPassword1.length() >= 6
				&& userPassword1.length() <= 16) {
			flag = true;
		} else {

			ToastUtil.showToastById(appContext,
					R.string.login_register_user_password_not_ok_text,
					Toast.LENGTH_SHORT);
		}
		return flag;
	}

	public boolean checkPhoneNumber(String phoneNumber) {
		boolean flag = false;
		String phonenum = phoneNumber.trim();
		logger.debug("checkUserPhone--phonenum="+phonenum+"--phonenum.length="+phonenum.length());
		if (phonenum == null || "".equals(phonenum)) {
			ToastUtil.showToastById(appContext,
					R.string.user_name_sign_text_account_intype,
					Toast.LENGTH_SHORT);
			return flag;
		}
		// Spaces are removed from the untrimmed input. A value passes if it starts with "+86" and
		// has 14 characters, or if it has 11 characters; the characters themselves are not
		// checked.
		phonenum = phoneNumber.replaceAll(" ", "");

		if ((phonenum.startsWith("+86") && phonenum.length() == 14)
				|| phonenum.length() == 11) {
			flag = true;
		} else {
			ToastUtil.showToastById(appContext,
					R.string.user_name_sign_text_account_intype_error_2,
					Toast.LENGTH_SHORT);
		}
		return flag;
	}
}
