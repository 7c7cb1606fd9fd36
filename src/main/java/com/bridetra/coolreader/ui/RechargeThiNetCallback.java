/*
 * Network callback for the card recharge submitted from RechargetypeThi. Result code 0 clears both
 * fields, refocuses the card number field and shows a confirmation dialog. Any other code shows an
 * unavailable message. Errors re-enable submit and show a message chosen by code; code 1004 also
 * opens the login screen with a slide animation.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.widget.Toast;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.CardRecharge;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ToastUtil;

class RechargeThiNetCallback implements NetCallback {

	final RechargetypeThi activity;

	RechargeThiNetCallback(RechargetypeThi activity) {
		this.activity = activity;
	}

	@Override
	public void onDownLoadProgressCurSize(long curSize, long totalSize, int requestId) {
		activity.logger.log(" *****lvgaili response***** responseData = onDownLoadStatus");
	}

	@Override
	public void onDownLoadStatus(DownloadStatus status, int requestId) {
		activity.logger.log(" *****lvgaili response***** responseData = onDownLoadStatus");
	}

	@Override
	public void onNetResponse(int requestType, NetResponse response, int requestId) {
		// The response must be a CardRecharge. Result code 0 means accepted; any other code gets
		// the generic unavailable toast.
		CardRecharge result = (CardRecharge) response;
		activity.logger.log(" *****lvgaili response***** responseData = onNetResponse" + result.getResultCode());
		if (result.getResultCode() == 0) {
			// Both fields are emptied and focus returns to the card number, ready for another
			// card.
			activity.cardNumberEdit.setText("");
			activity.passwordEdit.setText("");
			activity.cardNumberEdit.requestFocus();
			// The confirmation dialog gets activity.amountClickListener as its click action; the
			// two booleans are passed to CommonUtils as given.
			CommonUtils.createRechargeDialog(activity.context,
					activity.getText(R.string.recharge_card_submitted).toString(),
					false, true, activity.amountClickListener, null);
		} else {
			ToastUtil.showToastById(activity.context, R.string.net_error_unavailable,
					Toast.LENGTH_SHORT);
		}
	}

	@Override
	public void onNetResponseErr(int requestType, int requestId, int errorCode, String errorMessage) {
		activity.logger.log(" *****lvgaili response***** responseData = onNetResponseErr" + errorCode);
		// Submit is re-enabled on every error, before the message, so the user can resend.
		activity.submitButton.setEnabled(true);
		// Codes 1014 and 504 share the timeout text; code 1000 and unknown codes show the server's
		// errorMessage.
		if (errorCode == 1014) {
			ToastUtil.showToastById(activity.context, R.string.net_error_timeout, Toast.LENGTH_SHORT);
		} else if (errorCode == 504) {
			ToastUtil.showToastById(activity.context, R.string.net_error_timeout, Toast.LENGTH_SHORT);
		} else if (errorCode == 1000) {
			ToastUtil.showToast(activity.context, errorMessage, Toast.LENGTH_SHORT);
		} else if (errorCode == 1001) {
			ToastUtil.showToastById(activity.context, R.string.net_error_unavailable, Toast.LENGTH_SHORT);
		} else if (errorCode == 1004) {
			// 未登录
			ToastUtil.showToastById(activity.context, R.string.login_expired_relogin, Toast.LENGTH_SHORT);
			// 跳转到登录界面
			Intent i = new Intent();
			i.putExtra("login_from_action", "user_center");
			i.setClass(activity.context, UserLoginActivity.class);
			activity.startActivityForResult(i, 100);
			// Unlike the RechargetypFirst callback, this login launch also slides the new screen
			// in from the right.
			activity.overridePendingTransition(
					R.anim.in_from_right,
					R.anim.out_to_left);
		} else {
			ToastUtil.showToast(activity.context, errorMessage, Toast.LENGTH_SHORT);
		}
	}

}
