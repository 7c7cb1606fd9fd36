/*
 * Opens the reader screen for a book by storing it through ReaderApplication.setSettings, then
 * starting BookView with an isFromShelf extra. FLAG_ACTIVITY_CLEAR_TOP clears any activities above
 * an existing BookView in the task instead of stacking another reader.
 */
package com.bridetra.coolreader.util;

import android.app.Activity;
import android.content.Intent;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.Book;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.reader.util.Logger;

public class BookOpener {
	static Logger logger=Logger.getLogger(BookOpener.class.getName());
	public static void openBook(Activity activity,Book book,boolean isFromShelf){
		ReaderApplication.getInstance().setSettings(book);
		Intent intent = new Intent(activity, BookView.class);
		intent.putExtra("isFromShelf", isFromShelf);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		logger.debug("click openBook stxxTime = "+System.currentTimeMillis());	
	}
}
