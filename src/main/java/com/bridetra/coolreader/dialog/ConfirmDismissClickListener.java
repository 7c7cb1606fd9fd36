/*
 * Sends message 300 when a handler is present, then dismisses the owner's price dialog, so the
 * message is sent before the dialog closes.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class ConfirmDismissClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Handler handler;

	ConfirmDismissClickListener(DialogManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}

	public void onClick(View v) {
		if(handler != null){
			handler.sendEmptyMessage(300);
		}
		owner.priceDialog.dismiss();
	}
}
