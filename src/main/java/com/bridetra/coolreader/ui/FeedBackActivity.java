/*
 * Collects a feedback message and optional contact text, checks the message length, and submits it
 * through the user service with this activity as the callback. A cancellable progress dialog
 * covers the request; cancelling it asks the service to cancel the request, and either callback
 * dismisses the dialog. onUpdate with code 22 shows success and closes the screen, while onResult
 * turns a failure code into a toast.
 */
package com.bridetra.coolreader.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.payment.PaymentListener;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

/**
 * 意见反馈
 *
 */
public class FeedBackActivity  extends UIBaseActivity  implements DialogInterface.OnCancelListener,View.OnClickListener,PaymentListener{
	
	private Button backButton;
	private EditText contentEdit;
	private EditText contactEdit;
	private Button submitButton;

	/**
	 * Handler given this activity; result code 1004 sends it message 1.
	 */
	public Handler handler = new FeedBackHandler(this);
	private ProgressDialog progressDialog;
	
	
	
	@Override
	public void onResult(int statusCode, int optionCode, String desc) {
		if (progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		String toast = "";
		switch (optionCode) {
		case 504:
			toast = getResources().getString(R.string.net_error_timeout);
			break;

		case 1000:
			toast = getResources().getString(R.string.net_error_server_busy);
			break;
		case 1001:
			toast = getResources().getString(R.string.net_error_unavailable);
			break;
		case 1004:
			// An expired login also posts message 1 to the handler, besides showing the toast.
			toast = getResources().getString(R.string.login_expired_relogin);
			handler.sendEmptyMessage(1);
			break;
		default:
			toast = getResources().getString(R.string.feedback_submit_failed);
			break;

		}
		ToastUtil.showToast(FeedBackActivity.this, toast, Toast.LENGTH_SHORT);	
	}

	@Override
	public void onUpdate(int userOpt, Object result) {
		if (progressDialog!=null && progressDialog.isShowing())
			progressDialog.dismiss();
		
		if (userOpt == 22) {
			//返回成功
			ToastUtil.showToastById(FeedBackActivity.this, R.string.feedback_submit_success, Toast.LENGTH_SHORT);
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		UserService.getUserServiceInterface().cancelRequest();
	}

	
	@Override
	public void onClick(View arg0) {
		int index = arg0.getId();
		switch (index) {
		case R.id.back: {
			// Hides the soft keyboard from the focused view, if there is one, before leaving with
			// the reverse slide transition.
			InputMethodManager interManager = (InputMethodManager) FeedBackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
			boolean act = interManager.isActive();
			View currentView = FeedBackActivity.this.getCurrentFocus();
			if (act && !ReaderUtils.isEmptyObject(currentView))
				interManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
			
			
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
			break;
		}
		case R.id.feedback_submit_button:
			
			if (contentEdit.getText()!=null) {
				String content = contentEdit.getText().toString();
				
				// An empty message is rejected before any length check.
				if ("".equals(contentEdit.getText().toString())) {
					ToastUtil.showToastById(FeedBackActivity.this, R.string.feedback_content_empty, Toast.LENGTH_SHORT);
					return;
				}
				
				
				// The pattern is a single space, so only spaces are removed and tabs or line
				// breaks still count; "a b c" becomes "abc", count 3, which is rejected as shorter
				// than 5.
				String regExp = " ";
				String noSpaceStr = content.replaceAll(regExp, "");
				int count = noSpaceStr.length();
				if (count<=0) {
					ToastUtil.showToastById(FeedBackActivity.this, R.string.feedback_content_empty, Toast.LENGTH_SHORT);
					return;
				}
				
				if (count>0 && count<5) {
					ToastUtil.showToast(FeedBackActivity.this, "您的问题是我们改进的动力，请再描述的详细一些（最少5个字）", Toast.LENGTH_SHORT);
					return;
				}
				
				InputMethodManager interManager = (InputMethodManager) FeedBackActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean act = interManager.isActive();
				View currentView = FeedBackActivity.this.getCurrentFocus();
				if (act && !ReaderUtils.isEmptyObject(currentView))
					interManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
				
				// Only the message is checked; the contact text may be empty.
				String contact = contactEdit.getText().toString();
				String msg = contentEdit.getText().toString();
				// The dialog is kept in a field so the callbacks and onDestroy can dismiss it.
				progressDialog = ReaderUtils.createProgressDialog(this, R.string.progress_submitting);
				progressDialog.setOnCancelListener(FeedBackActivity.this);
				progressDialog.show();
				UserService.getUserServiceInterface().submitFeedback(this, msg, contact);
				
			}else
				ToastUtil.showToastById(FeedBackActivity.this, R.string.feedback_content_empty, Toast.LENGTH_SHORT);
	
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// 去掉标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
		setContentView(R.layout.feedback);
		View headView = findViewById(R.id.feedback_header);
		if (headView!=null) {
			backButton = (Button) headView.findViewById(R.id.back);
			backButton.setOnClickListener(FeedBackActivity.this);
			
			TextView titleView = (TextView) headView.findViewById(R.id.title);
			titleView.setText(R.string.feedback_title);	
		}
		
		contentEdit = (EditText) findViewById(R.id.feedback_content_input_edit);
		contactEdit = (EditText) findViewById(R.id.feedback_contact_edit);
		submitButton = (Button) findViewById(R.id.feedback_submit_button);
		
		submitButton.setOnClickListener(FeedBackActivity.this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing so it does not outlive the activity's window.
		if (progressDialog!=null)
			progressDialog.dismiss();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back finishes with the reverse transition and still passes the key on to the base class.
		if (keyCode==KeyEvent.KEYCODE_BACK) {
			
			finish();
			overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
