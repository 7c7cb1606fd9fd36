/*
 * This is the click counterpart of the Back-key handling. The finish step only runs when the
 * stored context is a BookView; otherwise only the controller closes the book.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.view.View;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

/**
 * Closes the VIP dialog if showing, then closes the book when the controller reports opened
 * false.
 */
class BookViewCloseClickListener implements View.OnClickListener {
	final DialogManager dialogManager;
	final Context context;

	BookViewCloseClickListener(DialogManager dm, Context context) {
		this.dialogManager = dm;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		if (dialogManager.vipPayDialog != null && dialogManager.vipPayDialog.isShowing()) {
			dialogManager.vipPayDialog.dismiss();
			// Nulling the shared field means other listeners on this DialogManager skip the dialog
			// on their next null check.
			dialogManager.vipPayDialog = null;
		}
		if (!BookViewController.getInstance().opened) {
			BookViewController.getInstance().closeBook();
			if (context instanceof BookView) {
				((BookView) context).finish();
			}
		}
	}

}
