/*
 * Closes the owner's batch purchase dialog and then notifies the handler with message 110002; the
 * handler must be non-null.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class CancelClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Handler handler;
	
	CancelClickListener(DialogManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	public void onClick(View v) {
		owner.batchBuyDialog.dismiss();
		handler.sendEmptyMessage(110002);
	}
}
