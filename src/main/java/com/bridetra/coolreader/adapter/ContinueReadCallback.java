/*
 * Handles the book-info reply for the continue-reading tap by reopening the reader at the chapter
 * last read. After dismissing the dialog, it requires a book with an id and finds the recent
 * chapter through BookUtils. It then loads the stored Book2 from DaoManager, hands both to
 * ReaderApplication and restarts BookView. A missing chapter or stored book ends the path with no
 * message, while a missing book id shows a toast, as does a network error.
 */
package com.bridetra.coolreader.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.ui.BookShelfAdapter;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;

/**从服务器请求该书的详细信息
*/
class ContinueReadCallback implements NetCallback {
	ContinueReadCallback(ButtonClickListener outer) {
		parent = outer;
	}

	final ButtonClickListener parent;

	@Override
	public void onNetResponse(int requestCode, NetResponse response, int bizCode) {
		if (parent.fragment.progressDialog != null && parent.fragment.progressDialog.isShowing()){
			parent.fragment.progressDialog.dismiss();
		}
		parent.fragment.book = (BookInfo) response;
		// Passes only for a non-empty book whose id is non-empty; anything else goes to the toast
		// in the else branch.
		if ( !ReaderUtils.isEmptyObject(parent.fragment.book) && (ReaderUtils.isEmptyObject(parent.fragment.book) || !ReaderUtils.isEmptyString(parent.fragment.book.getBookId()))  ){
			final Chapter chapter = BookUtils.getInstance().getRecentReadChapter(parent.fragment.book.getBookId());
			if (!ReaderUtils.isEmptyObject(chapter)) {
				if (BookShelfAdapter.clickable) {
					// Cleared before launching; while BookShelfAdapter.clickable stays false, this
					// branch is skipped and the tap does nothing more.
					BookShelfAdapter.clickable = false;
					Book2 book = DaoManager.getBookDao().findById(parent.fragment.book.getBookId());
					if (book != null){
						// The stored book's flag follows the fresh reply: type 1 gives flag 1, and
						// any other type gives 0.
						if (parent.fragment.book.getBookType() == 1){
							book.setFlag(1);
						}else{
							book.setFlag(0);
						}
						BookUtils.getInstance().initOneBook(book);
						// Chapter and book are set on the application object before startActivity,
						// and any open BookView is finished before the new one is started.
						ReaderApplication.getInstance().setStore(chapter);
						ReaderApplication.getInstance().setBook(book);
						if (BookView.instance != null){
							BookView.instance.finish();
						}
						Intent intent = new Intent();
						intent.setClass(parent.fragment.context, BookView.class);
						intent.putExtra("default_first_chapter", chapter);
						intent.putExtra("isFromShelf", false);
						parent.fragment.context.startActivity(intent);
					}
				}
			}
		}else{
			Toast.makeText(parent.fragment.context, R.string.local_book_toast, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onNetResponseErr(int requestCode, int errType, int errCode, String errDesc) {
		if (parent.fragment.progressDialog != null && parent.fragment.progressDialog.isShowing()){
			parent.fragment.progressDialog.dismiss();
		}
		Toast.makeText(parent.fragment.context, R.string.network_error, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDownLoadStatus(DownloadStatus status, int reason) {
	}

	@Override
	public void onDownLoadProgressCurSize(long totalSize,
			long currentSize, int requestCode) {
	}
}
