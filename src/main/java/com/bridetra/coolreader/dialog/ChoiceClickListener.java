/*
 * Closes the owner's price dialog and reports which button was pressed: 110 for the positive
 * choice, 111 otherwise. With a null handler the click only dismisses the dialog.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

class ChoiceClickListener implements View.OnClickListener{

	final DialogManager owner;
	final boolean positive;
	final Handler handler;
	
	ChoiceClickListener(DialogManager owner, boolean positive, Handler handler) {
		this.owner = owner;
		this.positive = positive;
		this.handler = handler;
	}

	public void onClick(View v) {
		owner.priceDialog.dismiss();
		if(positive){
			if(handler != null){
				handler.sendEmptyMessage(110);
			}
		}else{
			if(handler != null){
				handler.sendEmptyMessage(111);
			}
		}
	}
}
