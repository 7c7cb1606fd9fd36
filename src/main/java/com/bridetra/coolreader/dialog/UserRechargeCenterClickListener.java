/*
 * Opens UserRechargeCenterActivityLocal with the stored rechargeGuideType as an extra. It first
 * dismisses and clears the manager's VIP pay dialog when isDissmissDialog is true and that dialog
 * exists and is showing. This matches the default branch of RechargeTypeClickListener without the
 * type switch.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridetra.coolreader.ui.UserRechargeCenterActivityLocal;

class UserRechargeCenterClickListener implements View.OnClickListener {
	final DialogManager dialogManager;
	/**
	 * true：表示首先要关闭“VIP款”对话框,false：不用关闭对话框
	 */
	final boolean isDissmissDialog;
	final Context context;
	final int rechargeGuideType;

	UserRechargeCenterClickListener(DialogManager dm,
			boolean isDissmissDialog, Context context,int rechargeGuideType) {
		this.dialogManager = dm;
		this.isDissmissDialog = isDissmissDialog;
		this.context = context;
		this.rechargeGuideType = rechargeGuideType;
	}

	@Override
	public void onClick(View v) {
		if (isDissmissDialog && dialogManager.vipPayDialog != null && dialogManager.vipPayDialog.isShowing()) {
			dialogManager.vipPayDialog.dismiss();
			dialogManager.vipPayDialog = null;
		}
		// The Intent is built on the stored context, not on the clicked view's.
		Intent intent = new Intent(context, UserRechargeCenterActivityLocal.class);
		intent.putExtra("rechargeGuideType", rechargeGuideType);
		context.startActivity(intent);
	}

}
