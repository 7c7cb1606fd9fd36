/*
 * On Back, dismisses and clears the manager's monthly subscription dialog, then, if the
 * controller's opened flag is false, closes the book and finishes the BookView host.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

class BookViewKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager dialogManager;
	final Context context;
	
	BookViewKeyListener(DialogManager dm, Context context){
		this.dialogManager = dm;
		this.context = context;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Requires monthlySubscribeDialog to be non-null when Back arrives.
			dialogManager.monthlySubscribeDialog.dismiss();
			dialogManager.monthlySubscribeDialog = null;
			if (!BookViewController.getInstance().opened) {
				BookViewController.getInstance().closeBook();
				if(context instanceof BookView){
					((BookView) context).finish();
				}
			}

		}
		// False keeps the event unconsumed for the dialog's default handling.
		return false;
	}

}
