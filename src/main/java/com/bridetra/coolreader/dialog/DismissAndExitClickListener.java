/*
 * Exit button for the buy-book dialog: dismisses and clears it, resets the reader mode, then
 * closes the book and finishes the BookView host when the controller's opened flag is false.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.ReaderUtils;

class DismissAndExitClickListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final Context context;

	DismissAndExitClickListener(DialogManager dm, Context context) {
		this.dialogManager = dm;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialogManager.buyBookDialog.dismiss();
		dialogManager.buyBookDialog = null;
		// The reset happens whatever the opened flag holds.
		ReaderUtils.resetReaderMode();
		if (!BookViewController.getInstance().opened) {
			BookViewController.getInstance().closeBook();
			if (context instanceof BookView) {
				((BookView) context).finish();
			}
		}
	}

}
