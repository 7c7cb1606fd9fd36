/*
 * Turns payment-flow messages, handled on the looper of the thread that created this handler, into
 * actions on the recharge activity. An order-result message passes its payment info to
 * payWithAlipay. An error message clears the paying flag, shows a toast and may start a login. A
 * result message parses the status text: on success it credits the balance, saves the entered
 * amount and calls the recharge guide, and otherwise it shows a failure dialog unless the activity
 * is destroyed.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.PayOrderResult;
import com.bridetra.coolreader.payment.UserService;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

class AlipayPaymentHandler extends Handler {

	final AlipayRechargeActivity activity;

	AlipayPaymentHandler(AlipayRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 32: {
			// msg.obj must be a PayOrderResult here; any other type throws ClassCastException.
			PayOrderResult poResult = ((PayOrderResult) msg.obj);
			activity.payWithAlipay(poResult.getPayInfo());

			break;
		}
		case 458755: {
			activity.paying = false;
			// arg2 carries the return code. Known codes map to localized messages, while any other
			// code takes the message text from msg.obj.
			int retCode = msg.arg2;
			int type = msg.arg1;
			String errorMsg = null;

			if (retCode == 504) {
				errorMsg = activity.getResources()
						.getString(R.string.network_timeout_error);
			} else if (retCode == 1000) {
				errorMsg = activity.getResources().getString(
						R.string.network_error);
			} else if (retCode == 1001) {
				errorMsg = activity.getResources().getString(
						R.string.network_not_availables);
			} else if(retCode == 1004) {
				errorMsg = activity.getResources().getString(
						R.string.login_expired);
			} else if(retCode == -1) {
				errorMsg = activity.getResources().getString(
						R.string.network_not_availables);
			} else {
				errorMsg = (String) msg.obj;
			}

			ToastUtil.showToast(activity.getApplicationContext(), errorMsg,
					Toast.LENGTH_LONG);

			// Code 1004 also sends the user to log in. If the activity came from the user center,
			// this goes through the user service; otherwise UserLoginActivity is started for
			// result with request code 100.
			if(retCode == 1004) {
				if (activity.fromUserCenter) {
					UserService.getUserServiceInterface().login(activity);
				} else {
					Intent intent = new Intent();
					intent.putExtra("login_from_action", "user_center");
					intent.setClass(activity, UserLoginActivity.class);
					activity.startActivityForResult(intent, 100);
				}				
			}
			break;
		}
		case 1: {
			activity.paying = false;
			String resultInfo = (String) msg.obj;
			try {
				// The status is the text between "resultStatus={" and "};memo=". For
				// "resultStatus={X};memo={}" the start is 14 and the end is 15, giving "X". If the
				// prefix is missing, the start becomes 13. A missing end marker or a null obj
				// throws, and the catch turns that into a generic failure dialog.
				int startIndex = resultInfo.indexOf("resultStatus=");
				startIndex += "resultStatus={".length();
				int endIndex = resultInfo.indexOf("};memo=");
				String resultStatus = resultInfo.substring(startIndex,
						endIndex);

				if (resultStatus.equals("")) {
					// 支付成功
					activity.resumed = true;
					activity.addBalance(activity.selectedAmount);
					activity.prefs.edit().putString(
							"PRE_RECHARGE_MONEY",
							activity.inputAmount).commit();
					ReaderUtils.setPreTypeId(activity.context, 1);
					activity.handleRechargeGuide();
					// Breaking here skips the destroyed check and the failure dialog;
					// super.handleMessage still runs.
					break;
				} else {
					String failedType = "";
					if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {
						failedType = "";
					} else if ("".equals(resultStatus)) {// 该状态不弹出提示框
						// Returning here also skips super.handleMessage, unlike the other paths
						// through this method.
						return;
					}
					// No dialog is raised for an activity that has already been destroyed.
					if (!activity.destroyed) {
						activity.showDialog(failedType);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (!activity.destroyed) {
					activity.showDialog("");
				}
			}
			break;
		}
		default:
			break;
		}
		super.handleMessage(msg);
	}

}
