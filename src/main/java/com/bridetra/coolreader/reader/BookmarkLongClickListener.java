package com.bridetra.coolreader.reader;

import android.view.View;

import com.baidu.mobstat.b;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;

/**
 * Long press toggles the bookmark: it removes the one on the current page, or otherwise starts
 * loading or adding the book.
 */
class BookmarkLongClickListener implements View.OnLongClickListener {

	final BookView view;

	BookmarkLongClickListener(BookView bookView2) {
		this.view = bookView2;
	}

	@Override
	public boolean onLongClick(View v) {
		view.log.debug("mAddBookmarkView.setOnLongClickListener xxx ");
		view.dismissMenu();
		BookViewController control = BookViewController.getInstance();
		view.setPanelAlpha(0);
		if (control.hasBookmarkAt(0)) {
			control.removeBookmarkAtCurrent();
			view.setBookmarkIcon(2131230882, 0);
			view.controller.refreshPage();
			// 删除书签pv 统计
			b.a(view.context, "\u5220\u9664\u4e66\u7b7ePV",
					"\u5220\u9664\u4e66\u7b7e");
		} else {

			// Without a book or a book id there is nothing to bookmark.
			if ((CommonUtils.isEmptyObject(view.book))
					|| (CommonUtils.isEmptyString(view.book.getBookId())))
				return false;
			if (view.localBook) {
				view.setLoadingState(true);
			} else {
				if (BookUtils.isBookDownloaded(view.book.getBookId())) {
					view.setLoadingState(true);
				} else {
					BookUtils.addBook(view, view.handler, 1,
							view.book, 0);
				}
			}

		}
		// Every path returns false, so the long press is never reported as consumed.
		return false;
	}

}
