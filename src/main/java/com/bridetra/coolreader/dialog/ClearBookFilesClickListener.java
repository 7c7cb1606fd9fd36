/*
 * Handles a click on the add-to-shelf dialog. It sends message 7654321, deletes the bookinfo.txt
 * and book.txt files under the local book path, then closes the dialog.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;

import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;

import java.io.File;

class ClearBookFilesClickListener implements View.OnClickListener{

	final DialogManager owner;
	final Handler handler;

	ClearBookFilesClickListener(DialogManager owner, Handler handler) {
		this.owner = owner;
		this.handler = handler;
	}
	
	public void onClick(View v) {
		handler.sendEmptyMessage(7654321);
		// A file is removed only when readBookInfo gives a non-empty result for it, so a file that
		// reads as empty stays on disk.
		if(!ReaderUtils.isEmptyObject(BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/bookinfo.txt"))){
			File fileBookInfo = new File(BookUtils.localBookPath + "/bookinfo.txt");
			fileBookInfo.delete();
		}
		if(!ReaderUtils.isEmptyObject(BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/book.txt"))){
			File fileBook = new File(BookUtils.localBookPath + "/book.txt");
			fileBook.delete();
		}
		
		owner.addToShelfDialog.dismiss();
	}
}
