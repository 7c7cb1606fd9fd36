/*
 * Closes the owner's purchase status dialog and clears its reference. If the book view controller
 * says the book was not opened, it also closes the book and finishes the BookView activity.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

class DismissExitClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Context context;
	
	DismissExitClickListener(DialogManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public void onClick(View v) {
		// Because the field is cleared below, a repeated click does nothing.
		if(owner.buyStatDialog != null){
			owner.buyStatDialog.dismiss();
			owner.buyStatDialog = null;
			if (!BookViewController.getInstance().opened){
				BookViewController.getInstance().closeBook();
				if (context instanceof BookView)
				{
				      ((BookView)context).finish();
				}
			}
		}
	}
}
