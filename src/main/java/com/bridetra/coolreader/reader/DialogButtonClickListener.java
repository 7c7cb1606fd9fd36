package com.bridetra.coolreader.reader;

import android.view.View;

/**
 * Confirm button of the load failure dialog: closes it, clears the field, then leaves the reader.
 */
class DialogButtonClickListener implements View.OnClickListener {
	final ReaderMessageHandler readerHandler;
	
	DialogButtonClickListener(ReaderMessageHandler readerHandler){
		this.readerHandler = readerHandler;
	}
	
	@Override
	public void onClick(View v) {
		//关闭dialog
		if (readerHandler.view.dialog != null) {
			if (readerHandler.view.dialog.isShowing())
				readerHandler.view.dialog.dismiss();
			readerHandler.view.dialog = null;
		}
		// leave the reader
		readerHandler.view.finishReading();
	}

}
