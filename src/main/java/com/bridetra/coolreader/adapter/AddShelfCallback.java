/*
 * Handles the book-info reply for the add-to-shelf tap. It stores the returned BookInfo on the
 * shared ShelfAddAdapter, fetches the cover, and saves the book through BookUtils.addBook. It then
 * dismisses the loading dialog that ButtonClickListener opened and relabels the row button when
 * the add succeeded. A network error dismisses the same dialog and shows a toast, and the two
 * download callbacks are empty.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.ImageLoader;
import com.bridetra.coolreader.util.ReaderUtils;

/**书籍加入到书架中
*/
class AddShelfCallback implements NetCallback {
	AddShelfCallback(ButtonClickListener outer) {
		parent = outer;
	}

	final ButtonClickListener parent;

	@Override
	public void onNetResponse(int requestCode, NetResponse response, int bizCode) {
		// Cleared before addBook so that the check after it sees only what this add set, not a
		// value left from an earlier add.
		BookUtils.bookAddedFlag = false;
		parent.fragment.book = (BookInfo) response;
		if (parent.fragment.book != null) {
			ReaderUtils.setBookIconLocalPath(parent.fragment.context,
					parent.fragment.book);
			String path = parent.fragment.book.getLocalPath();
			ImageLoader imageLoader = new ImageLoader(parent.fragment.context);
			// This view is never attached to a layout, and the call comes after
			// setBookIconLocalPath so the book's local path is passed along.
			ImageView iconView = new ImageView(parent.fragment.context);
			imageLoader.displayImage(parent.fragment.book.getCoverUrl(), iconView, false, path);
			BookUtils.addBook(parent.fragment.context, parent.fragment.handler, 1, BookUtils.convertToBook(parent.fragment.book), 2);
			if (parent.fragment.progressDialog != null && parent.fragment.progressDialog.isShowing()){
				parent.fragment.progressDialog.dismiss();
			}
			if (BookUtils.bookAddedFlag){
				parent.viewHolder.button.setText("免费试读");
			}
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
	public void onDownLoadProgressCurSize(long totalSize, long currentSize,	int requestCode) {
	}
}
