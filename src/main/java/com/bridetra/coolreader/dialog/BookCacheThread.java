/*
 * Background worker that removes the selected books from the local database and, if the owner's
 * checkbox is ticked, also deletes their chapter files from disk. Progress goes to the owner's
 * handler as a sequence of message codes: one before the database phase, two between the phases
 * and none after the file phase.
 */
package com.bridetra.coolreader.dialog;

import android.os.Message;

import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.model.Chapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class BookCacheThread extends Thread{

	final BatchManageClickListener owner;
	final HashMap bookChapters;
	final List bookNames;
	
	BookCacheThread(BatchManageClickListener owner, HashMap bookChapters, List bookNames) {
		this.owner = owner;
		this.bookChapters = bookChapters;
		this.bookNames = bookNames;
	}
	
	public void run() {
		// Read once at the start, so toggling the checkbox while the thread runs does not change
		// this pass.
		boolean isDelete = owner.checkBox.isChecked();
		owner.handler.sendEmptyMessage(-65536);
		Iterator iter = owner.selected.iterator();
		while(iter.hasNext()){
			String bookId = (String)iter.next();
			// Chapter lists are saved before the database rows are deleted, because their file
			// paths are needed for the file deletion pass below.
			ArrayList chapters = DaoManager.getChapterDao().getChapters(bookId);
			bookChapters.put(bookId, chapters);
			DaoManager.getBookDao().deleteBook(bookId);
			DaoManager.getChapterDao().deleteChapters(bookId);
			DaoManager.getBookmarkDao().deleteBookmarks(bookId);
		}
		owner.handler.sendEmptyMessage(110000);
		// The delete flag travels to the handler in msg.obj as a boxed Boolean.
		Message msg = owner.handler.obtainMessage(-61167, isDelete);
		owner.handler.sendMessage(msg);
		if(isDelete){
			// Each name here is used as a key into bookChapters, so it must be one of the selected
			// book ids stored above.
			for(int i = 0;i < bookNames.size();i ++){
				String bookId = (String)bookNames.get(i);
				List chapters = (List)bookChapters.get(bookId);
				for(int j = 0;j < chapters.size();j ++){
					Chapter chapter = (Chapter)chapters.get(j);
					FileUtil.delete(chapter.getPath());
				}
			}
		}
		super.run();
	}
}
