/*
 * Long-pressing toggles a bookmark at the current position. An existing bookmark is removed and
 * listeners are notified. Otherwise a bookmark is added, but a remote book must be downloaded
 * first; if it is not, the book is first added through BookUtils with the view's handler.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;

class BookmarkLongClickListener implements View.OnLongClickListener {

	final BookView view;

	BookmarkLongClickListener(BookView bookView) {
		this.view = bookView;
	}

	@Override
	public boolean onLongClick(View v) {
		view.logger.debug("mAddBookmarkView.setOnLongClickListener xxx ");
		view.dismissPopupMenu();
		BookViewController control = BookViewController.getInstance();
		view.hidePanelsBelow(0);
		if (control.hasBookmarkAt(0)) {
			control.removeBookmarkAtCurrent();
			view.showToast(R.string.bookmark_add, 0);
			view.controller.notifyListeners();
			// 删除书签pv 统计
			b.a(view.appContext, "\u5220\u9664\u4e66\u7b7ePV",
					"\u5220\u9664\u4e66\u7b7e");
		} else {

			// With no current book or an empty book id, nothing is added. The method returns false
			// on every path, which leaves the long click unconsumed.
			if ((CommonUtils.isEmptyObject(view.currentBook))
					|| (CommonUtils.isEmptyString(view.currentBook.getBookId())))
				return false;
			if (view.isLocal) {
				BookView.accessHandleAddBookmark(view, true);
			} else {
				if (BookUtils.isBookDownloaded(view.currentBook.getBookId())) {
					BookView.accessHandleAddBookmark(view, true);
				} else {
					BookUtils.addBook(view, view.handler, 1,
							view.currentBook, 0);
				}
			}

		}
		return false;
	}

}
