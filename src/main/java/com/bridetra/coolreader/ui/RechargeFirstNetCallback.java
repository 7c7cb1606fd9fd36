/*
 * Network callback for a recharge request started from RechargetypFirst. Progress and status
 * events only log. A response carrying both a destination number and a message body goes to
 * sendRechargeSms. An empty response, or one missing either value, shows a toast and re-enables
 * the control chosen by rechargeType. Errors re-enable that control and show a message chosen by
 * error code; code 1004 also opens the login screen.
 */
package com.bridetra.coolreader.ui;

import android.content.Intent;
import android.widget.Toast;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.HuafeiRechargeInfo;
import com.bridetra.coolreader.util.CommonUtils;
import com.bridetra.coolreader.util.ToastUtil;

class RechargeFirstNetCallback implements NetCallback {

	final RechargetypFirst activity;
	/**
	 * Chooses which control is re-enabled: "1" selects mobileGrid, "2" selects submitButton, and
	 * any other value selects telecomGrid. It is also passed on to sendRechargeSms.
	 */
	final String rechargeType;

	RechargeFirstNetCallback(RechargetypFirst activity,
		String rechargeType) {
		this.activity = activity;
		this.rechargeType = rechargeType;
	}

	@Override
	public void onDownLoadProgressCurSize(long curSize, long totalSize, int requestId) {
		// These callbacks only log; the outcome arrives through onNetResponse or onNetResponseErr.
		activity.logger.log(" *****lvgaili response***** responseData = onDownLoadStatus");
	}

	@Override
	public void onDownLoadStatus(DownloadStatus status, int requestId) {
		activity.logger.log(" *****lvgaili response***** responseData = onDownLoadStatus");
	}

	@Override
	public void onNetResponse(int requestType, NetResponse response, int requestId) {

			// The response must be a HuafeiRechargeInfo; any other NetResponse type throws
			// ClassCastException.
			HuafeiRechargeInfo info = (HuafeiRechargeInfo) response;
			activity.logger.log(" *****lvgaili response***** responseData mRechargeHuafeiInfo :" + info);
			if (!CommonUtils.isEmptyObject(info)) {
					String message = info.getMessage();
					String sendNum = info.getSendNum();
					activity.logger.log(" *****lvgaili response***** responseData = messge :" + message);
					activity.logger.log(" *****lvgaili response***** responseData =sendNum :" + sendNum);
					// The SMS is sent only when both number and body are present. On this path no
					// control is re-enabled here.
					if (!CommonUtils.isEmptyString(sendNum)
							&& !CommonUtils.isEmptyString(message)) {
						activity.sendRechargeSms(sendNum, message, rechargeType);
					} else {
						ToastUtil.showToast(activity.context, "\u6682\u65f6\u4e0d\u652f\u6301\u6b64\u53f7\u6bb5", Toast.LENGTH_SHORT);
						enableRechargeControl();
					}
			} else {
				ToastUtil.showToast(activity.context, "\u6682\u65f6\u4e0d\u652f\u6301\u6b64\u53f7\u6bb5", Toast.LENGTH_SHORT);
				enableRechargeControl();
			}


	}

	// 重新启用与当前充值类型对应的控件
	private void enableRechargeControl() {
		// Exact string comparison, so a null or unknown type falls through to telecomGrid.
		if ("1".equals(rechargeType)) {
			activity.mobileGrid.setEnabled(true);
		} else if ("2".equals(rechargeType)) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.telecomGrid.setEnabled(true);
		}
	}
	
	@Override
	public void onNetResponseErr(int requestType, int requestId, int errorCode, String errorMessage) {
		activity.logger.log(" *****lvgaili response***** responseData = onNetResponseErr" + errorCode);
		// Same mapping as enableRechargeControl. It runs before any message so the user can retry
		// whatever the code is.
		if ("1".equals(rechargeType)) {
			activity.mobileGrid.setEnabled(true);
		} else if ("2".equals(rechargeType)) {
			activity.submitButton.setEnabled(true);
		} else {
			activity.telecomGrid.setEnabled(true);
		}
		// Codes 1014 and 504 show the same timeout text; code 1000 and unknown codes show the
		// server's errorMessage.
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
			// Request code 100 lets RechargetypFirst receive the login outcome in
			// onActivityResult.
			i.putExtra("login_from_action", "user_center");
			i.setClass(activity.context, UserLoginActivity.class);
			activity.startActivityForResult(i, 100);
		} else {
			ToastUtil.showToast(activity.context, errorMessage, Toast.LENGTH_SHORT);
		}
	}

}
