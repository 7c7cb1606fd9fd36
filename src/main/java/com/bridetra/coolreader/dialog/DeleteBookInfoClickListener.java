/*
 * Removes the local bookinfo.txt and book.txt files, each only if readBookInfo gives a non-empty
 * result for it, then dismisses the owner's add-to-shelf dialog.
 */
package com.bridetra.coolreader.dialog;

import android.view.View;

import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;

import java.io.File;

class DeleteBookInfoClickListener implements View.OnClickListener{

	final DialogManager owner;

	DeleteBookInfoClickListener(DialogManager owner) {
		this.owner = owner;
	}
	
	public void onClick(View v) {
		if(!ReaderUtils.isEmptyObject(BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/bookinfo.txt"))){
			File fileBookInfo = new File(BookUtils.localBookPath + "/bookinfo.txt");
			fileBookInfo.delete();
		}
		// This check does not depend on the first one, so book.txt can be deleted even when
		// bookinfo.txt is kept.
		if(!ReaderUtils.isEmptyObject(BookUtils.getInstance().readBookInfo(BookUtils.localBookPath + "/book.txt"))){
			File fileBook = new File(BookUtils.localBookPath + "/book.txt");
			fileBook.delete();
		}
		
		owner.addToShelfDialog.dismiss();
	}
}
