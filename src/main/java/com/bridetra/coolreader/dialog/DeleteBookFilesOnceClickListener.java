/*
 * Removes the bookinfo.txt and book.txt files under the local book path, then closes the owner's
 * add-to-shelf dialog.
 */
package com.bridetra.coolreader.dialog;

import android.view.View;

import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;

import java.io.File;

class DeleteBookFilesOnceClickListener implements View.OnClickListener{

	final DialogManager owner;

	DeleteBookFilesOnceClickListener(DialogManager owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		// Both read results are taken up front. A file is deleted only if its own result is
		// non-empty, so one file can be removed while the other stays.
		BookInfo bookInfo = BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/bookinfo.txt");
		BookInfo book = BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/book.txt");
		ReaderUtils readerUtils = new ReaderUtils();
		if(!readerUtils.isEmptyObject(bookInfo)){
			File fileBookInfo = new File(BookUtils.localBookPath + "/bookinfo.txt");
			fileBookInfo.delete();
		}
		if(!readerUtils.isEmptyObject(book)){
			File fileBook = new File(BookUtils.localBookPath + "/book.txt");
			fileBook.delete();
		}
		
		owner.addToShelfDialog.dismiss();
	}
}
