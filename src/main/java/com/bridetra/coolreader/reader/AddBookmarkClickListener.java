/*
 * Toggles a bookmark on the reader's current page when the add-bookmark control is clicked. It
 * first closes the menu and panels, then either removes an existing bookmark or adds one,
 * downloading the book first when it is neither local nor already downloaded.
 */
package com.bridetra.coolreader.reader;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.BookUtils;
import com.bridetra.coolreader.util.CommonUtils;

class AddBookmarkClickListener implements View.OnClickListener {
    final BookView bookView;

    AddBookmarkClickListener(BookView bookView) {
        this.bookView = bookView;
    }

    @Override
    public void onClick(View view) {
        this.bookView.logger.info("mAddBookmarkView.setOnClickListener xxx ");
        this.bookView.toggleMenu();
        BookViewController controller = BookViewController.getInstance();
        this.bookView.hidePanelsBelow(0.0F);
        // An existing bookmark at the current position is removed and a toast confirms it; with no
        // bookmark, a book with a non-empty id is required or nothing happens.
        if(controller.hasBookmarkAt(0)) {
            controller.removeBookmarkAtCurrent();
            this.bookView.showToast(R.string.bookview_delete_bookmaking, 0);
        } else if(!CommonUtils.isEmptyObject(this.bookView.currentBook) && !CommonUtils.isEmptyString(this.bookView.currentBook.getBookId())) {
            if(this.bookView.isLocal) {
                BookView.accessHandleAddBookmark(this.bookView, true);
            } else if(BookUtils.isBookDownloaded(this.bookView.currentBook.getBookId())) {
                BookView.accessHandleAddBookmark(this.bookView, true);
            } else {
                // A book that is not downloaded is handed to BookUtils.addBook with this view's
                // handler instead of getting the bookmark directly.
                BookUtils.addBook(this.bookView, this.bookView.handler, 1, this.bookView.currentBook, 0);
            }
        }

    }
}
