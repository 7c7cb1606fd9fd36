/*
 * Sends a recharge-option click to a recharge screen chosen by rechargeType, and can first close
 * the VIP pay dialog held by the shared DialogManager. Every branch builds an explicit Intent on
 * the stored context and passes rechargeGuideType under the extra key "rechargeGuideType", so each
 * target screen gets the same guide value. The two web branches also pass a page address and their
 * own type number.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.bridetra.coolreader.ui.AlipayRechargeActivity;
import com.bridetra.coolreader.ui.RechargetypFirst;
import com.bridetra.coolreader.ui.RechargetypeThi;
import com.bridetra.coolreader.ui.UserRechargeCenterActivityLocal;
import com.bridetra.coolreader.ui.UserRechargeCenterWebActivity;
import com.bridetra.coolreader.ui.WoPlusRechargeActivity;

class RechargeTypeClickListener implements View.OnClickListener {
	final DialogManager dialogManager;
	/**
	 * true：表示首先要关闭“VIP款”对话框,false：不用关闭对话框
	 */
	final boolean isDissmissDialog;
	final int rechargeType;
	final Context context;
	final int rechargeGuideType;

	RechargeTypeClickListener(DialogManager dialogManager,
			boolean isDissmissDialog, int rechargeType, Context context,
			int rechargeGuideType) {
		this.dialogManager = dialogManager;
		this.isDissmissDialog = isDissmissDialog;
		this.rechargeType = rechargeType;
		this.context = context;
		this.rechargeGuideType = rechargeGuideType;
	}

	@Override
	public void onClick(View v) {
		// The dismiss only happens when it was asked for and the dialog is actually showing; a
		// dialog that is not showing keeps its reference.
		if (isDissmissDialog && dialogManager.vipPayDialog != null && dialogManager.vipPayDialog.isShowing()) {
			dialogManager.vipPayDialog.dismiss();
			dialogManager.vipPayDialog = null;
		}
		// Example: rechargeType 3 falls through cases 2 to 5 and opens RechargetypFirst; 7 opens
		// RechargetypeThi; 0 or 12 reach the default recharge centre.
		switch (rechargeType) {
		case 1:
			//支付宝
			Intent alipayIntent = new Intent(context,
					AlipayRechargeActivity.class);
			alipayIntent.putExtra("rechargeGuideType",
					rechargeGuideType);
			context.startActivity(alipayIntent);
			break;
		case 2:
		case 3:
		case 4:
		case 5:
			Intent firstrechargeIntent = new Intent(context,
					RechargetypFirst.class);
			firstrechargeIntent.putExtra("rechargeGuideType",
					rechargeGuideType);
			context.startActivity(firstrechargeIntent);
			break;
		case 6:
		case 7:
		case 8:
			Intent thirdrechargeIntent = new Intent(context,
					RechargetypeThi.class);
			thirdrechargeIntent.putExtra("rechargeGuideType",
					rechargeGuideType);
			context.startActivity(thirdrechargeIntent);
			break;
		// Cases 9 and 10 share UserRechargeCenterWebActivity and differ only in the page address
		// under "weburl" and in the "rechargetype" extra, which repeats the case value.
		case 9:
			Intent webIntent1 = new Intent(context, UserRechargeCenterWebActivity.class);
			webIntent1.putExtra("weburl", "http://api.m.bookstore.example/wap/?pageid=Odboonfk");
			webIntent1.putExtra("rechargetype", 9);
			webIntent1.putExtra("rechargeGuideType", rechargeGuideType);
			context.startActivity(webIntent1);
			break;
		case 10:
			Intent webIntent = new Intent(context, UserRechargeCenterWebActivity.class);
			webIntent.putExtra("weburl", "http://api.m.bookstore.example/wap/?pageid=K4wndwwk");
			webIntent.putExtra("rechargetype", 10);
			webIntent.putExtra("rechargeGuideType", rechargeGuideType);
			context.startActivity(webIntent);
			break;
		case 11:
			// WO+充值界面
			Intent woplusIntent = new Intent(context,WoPlusRechargeActivity.class);
			woplusIntent.putExtra("rechargeGuideType",rechargeGuideType);
			context.startActivity(woplusIntent);
			break;
		// Any unmatched value, including negatives, lands on the local recharge centre.
		default:
			// 去充值中心
			Intent intent = new Intent(context,
					UserRechargeCenterActivityLocal.class);
			intent.putExtra("rechargeGuideType", rechargeGuideType);
			context.startActivity(intent);
			break;
		}	
	}

}
