/*
 * Dismisses the owner's buy-book dialog and, if a handler is set, sends message 106 carrying this
 * item's position in arg1.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ItemClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Handler handler;
	final int position;

	ItemClickListener(DialogManager owner, Handler handler, int position) {
		this.owner = owner;
		this.handler = handler;
		this.position = position;
	}
	
	/**
	 * The position is fixed when the listener is created, so each item needs its own listener.
	 */
	public void onClick(View v) {
		owner.buyBookDialog.dismiss();
		if(handler != null){
			Message msg = new Message();
			msg.arg1 = position;
			msg.what = 106;
			handler.sendMessage(msg);
		}
	}
}
