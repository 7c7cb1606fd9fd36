/*
 * Dismisses the monthly subscription dialog and, when a Handler was given, posts message 108 with
 * the stored check state in arg1 (1 or 0) and a label flag in arg2.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class VipMessageClickListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final Handler handler;
	final boolean isChecked;
	final TextView textView;

	VipMessageClickListener(DialogManager dm, Handler handler,
			boolean isChecked, TextView textView) {
		this.dialogManager = dm;
		this.handler = handler;
		this.isChecked = isChecked;
		this.textView = textView;
	}

	@Override
	public void onClick(View v) {
		dialogManager.monthlySubscribeDialog.dismiss();
		if (handler != null) {
			Message message = new Message();
			if (isChecked) {
				message.arg1 = 1;
			} else {
				message.arg1 = 0;
			}
			// arg2 is 1 only when textView is non-null and its text equals "开通VIP"; a null view or
			// any other label gives 2.
			if (textView != null && textView.getText().equals("开通VIP")) {
				message.arg2 = 1;
			} else {
				message.arg2 = 2;
			}
			message.what = 108;
			handler.sendMessage(message);
		}
	}

}
