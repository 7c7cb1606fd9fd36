/*
 * Handles the back key on the monthly subscription dialog. It dismisses that dialog and clears the
 * owner's reference to it. If the book view controller reports the book as not opened, it also
 * closes the book and finishes the hosting BookView activity.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

class BackExitKeyListener implements DialogInterface.OnKeyListener{

	final DialogManager owner;
	final Context context;
	
	BackExitKeyListener(DialogManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK){
			owner.monthlySubscribeDialog.dismiss();
			owner.monthlySubscribeDialog = null;
			if (!BookViewController.getInstance().opened){
				BookViewController.getInstance().closeBook();
				if (context instanceof BookView){
				      ((BookView)context).finish();
				}
			}
		}
		// Returning false lets the dialog still apply its own handling to the key.
		return false;
	}
}
