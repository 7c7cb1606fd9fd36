/*
 * Handles a key press on a dialog shown over the book view: on Back it drops any showing VIP pay
 * dialog, and when the controller's opened flag is false it closes the book and finishes the
 * hosting BookView.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.ui.BookViewController;

class BookViewBackKeyListener implements DialogInterface.OnKeyListener {
	final DialogManager dialogManager;
	final Context context;

	BookViewBackKeyListener(DialogManager dm, Context context) {
		this.dialogManager = dm;
		this.context = context;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dialogManager.vipPayDialog != null && dialogManager.vipPayDialog.isShowing()) {
				dialogManager.vipPayDialog.dismiss();
				dialogManager.vipPayDialog = null;
			}
			if (!BookViewController.getInstance().opened) {
				BookViewController.getInstance().closeBook();
				if (context instanceof BookView) {
					((BookView) context).finish();
				}
			}
		}
		// Returning false leaves the event unconsumed, so the dialog's own Back handling still
		// runs after this cleanup.
		return false;
	}

}
