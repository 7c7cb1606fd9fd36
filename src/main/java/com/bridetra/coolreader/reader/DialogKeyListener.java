/*
 * Pressing Back on the reader's dialog closes it, clears view.dialog and leaves the reader; other
 * keys are ignored.
 */
package com.bridetra.coolreader.reader;

import android.content.DialogInterface;
import android.view.KeyEvent;

class DialogKeyListener implements DialogInterface.OnKeyListener {
	final ReaderMessageHandler readerHandler;

	DialogKeyListener(ReaderMessageHandler readerHandler) {
		this.readerHandler = readerHandler;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 关闭dialog
			if (readerHandler.view.dialog != null) {
				if (readerHandler.view.dialog.isShowing())
					readerHandler.view.dialog.dismiss();
				readerHandler.view.dialog = null;
			}
			// leave the reader
			readerHandler.view.finishReading();
		}
		// Returns false for every key, Back included, so the key event is never consumed here.
		return false;
	}

}
