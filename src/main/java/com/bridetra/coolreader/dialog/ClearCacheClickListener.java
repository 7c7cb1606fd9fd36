/*
 * Sends message 7654321 to the handler and closes the owner's add-to-shelf dialog, without
 * touching any files itself.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class ClearCacheClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Handler handler;
	
	ClearCacheClickListener(DialogManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	public void onClick(View v){
		handler.sendEmptyMessage(7654321);
		owner.addToShelfDialog.dismiss();
	}
}
