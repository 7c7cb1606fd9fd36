/*
 * Dismisses the owner's monthly subscription dialog and then sends message 108 when a handler is
 * present; with a null handler only the dismissal happens.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class SendCancelClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Handler handler;
	
	SendCancelClickListener(DialogManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	public void onClick(View v){
		owner.monthlySubscribeDialog.dismiss();
		if (handler != null){
			handler.sendEmptyMessage(108);
		}
	}
}
