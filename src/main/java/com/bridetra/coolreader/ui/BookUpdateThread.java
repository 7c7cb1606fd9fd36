/*
 * Walks the BookUpdateInfo list delivered by message 21 on a background thread, starts downloads
 * through the activity, and reports back by posting messages to the activity's handler.
 * showUpdateNotice picks the reporting style. When it is set, each book with no updates gets its
 * own no-update toast. When it is clear, every entry is passed to download and one summary toast
 * follows the loop. The flag is cleared when the run ends.
 */
package com.bridetra.coolreader.ui;

import android.os.Message;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookUpdateInfo;

import java.util.List;

class BookUpdateThread extends Thread {
	final BookStandHandler handler;
	final List bookList;
	
	BookUpdateThread(BookStandHandler handler, List bookList) {
		this.handler = handler;
		this.bookList = bookList;
	}

	@Override
	public void run() {
        super.run();
        // Starts at the list size and drops by one for each zero-count entry, so it ends as the
        // number of entries with updates; 5 entries with 2 at zero leave 3.
        int unUpdateBookCount = bookList.size();
        for (BookUpdateInfo bookupinfo:(List<BookUpdateInfo>)bookList){
        	if(bookupinfo.getUpdateCount()==0){
        		unUpdateBookCount--;
        	}
    		// The else branch also runs for zero-count entries whenever showUpdateNotice is clear,
    		// so those are passed to download with a count of 0.
    		if(handler.activity.showUpdateNotice && bookupinfo.getUpdateCount()==0){
    			handler.activity.handler.sendEmptyMessage(1000010011);
        		Message tempMsg = new Message();
        		tempMsg.arg1 = R.string.default_loading_none;
  	         	tempMsg.what = 100009;
  	         	handler.activity.handler.sendMessage(tempMsg);
    		}else{    		
        		handler.activity.download(bookupinfo.getBookId(), bookupinfo.getUpdateCount(),bookupinfo.getBookName());
    		}
    		// A dismissal is posted after every entry, not only the last, and each one reaches
    		// case 1000010011.
    		handler.activity.handler.sendEmptyMessage(1000010011);
        }
        if(!handler.activity.showUpdateNotice){
            
            Message tempMsg = new Message();
            tempMsg.what = 100009;
            // Setting arg1 to 109 tells case 100009 that obj holds ready text; with 3 books the
            // count 3 is formatted into toast_book_need_update_count.
            if(unUpdateBookCount>=1){
                String message = String.format(handler.activity.getResources().getString(R.string.toast_book_need_update_count), unUpdateBookCount);
                tempMsg.arg1 = 109;
                tempMsg.obj = message;
            }else{
                tempMsg.arg1 = R.string.default_loading_none;
            }
	         	
	         	handler.activity.handler.sendMessage(tempMsg);
       }
        // Reset after the loop, so the next run uses the summary toast unless the flag is set
        // again.
        handler.activity.showUpdateNotice = false;
     }
}
