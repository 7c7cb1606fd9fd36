/*
 * Dismisses the owner's monthly subscription dialog and, when the controller reports the book as
 * not opened, closes the book and finishes the hosting BookView activity; the dialog field itself
 * stays set.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

class ExitReaderClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Context context;

	ExitReaderClickListener(DialogManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}
	
	public void onClick(View v) {
		owner.monthlySubscribeDialog.dismiss();
		if (!BookViewController.getInstance().opened){
			BookViewController.getInstance().closeBook();
			if (context instanceof BookView)
			{
			      ((BookView)context).finish();
			}
		}
	}
}
