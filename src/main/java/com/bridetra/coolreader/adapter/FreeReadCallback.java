/*
 * Handles the book-info reply for the free-trial tap. It dismisses the loading dialog, converts
 * the BookInfo to a Book2 through BookUtils and sets it on ReaderApplication. It then finishes any
 * open BookView and starts a new one with extras marking a free read with isRequestNet true. A
 * reply without a book id shows a toast, and a network error shows another.
 */
package com.bridetra.coolreader.adapter;

import android.content.Intent;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.reader.BookView;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ReaderUtils;

class FreeReadCallback implements NetCallback {
	FreeReadCallback(ButtonClickListener outer) {
		parent = outer;
	}

	final ButtonClickListener parent;

	@Override
	public void onNetResponse(int requestCode, NetResponse response, int bizCode) {
		if (parent.fragment.progressDialog != null && parent.fragment.progressDialog.isShowing()){
			parent.fragment.progressDialog.dismiss();
		}
		parent.fragment.book = (BookInfo) response;
		// True only for a non-empty book with a non-empty id.
		if ( !ReaderUtils.isEmptyObject(parent.fragment.book) && (ReaderUtils.isEmptyObject(parent.fragment.book) || !ReaderUtils.isEmptyString(parent.fragment.book.getBookId()))  ){
			Book2 book = BookUtils.convertToBook(parent.fragment.book);
			// Set before startActivity, so the book is already on the application object when
			// BookView is created.
			ReaderApplication.getInstance().setBook(book);
			if (BookView.instance != null){
				BookView.instance.finish();
			}
			Intent intent = new Intent();
			intent.setClass(parent.fragment.context, BookView.class);
			intent.putExtra("isFromShelf", false);
			intent.putExtra("isFromReader", false);
			intent.putExtra("isFreeRead", true);
			intent.putExtra("isFromBookDetailCatalog", false);
			intent.putExtra("isRequestNet", true);
			parent.fragment.context.startActivity(intent);
			// Relabelling makes ButtonClickListener route the next tap on this row to
			// ContinueReadCallback.
			parent.viewHolder.button.setText("继续阅读");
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
