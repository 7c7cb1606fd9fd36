package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

/**
 * Dismisses the monthly subscription dialog without clearing its reference, then closes the reader
 * when opened is false.
 */
class DismissAndExitReaderListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final Context context;

	DismissAndExitReaderListener(DialogManager dm, Context context) {
		this.dialogManager = dm;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		dialogManager.monthlySubscribeDialog.dismiss();
		if (!BookViewController.getInstance().opened) {
			BookViewController.getInstance().closeBook();
			if (context instanceof BookView) {
				((BookView) context).finish();
			}
		}
	}

}
