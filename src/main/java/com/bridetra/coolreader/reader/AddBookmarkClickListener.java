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
        this.bookView.log.info("mAddBookmarkView.setOnClickListener xxx ");
        this.bookView.toggleMenu();
        BookViewController controller = BookViewController.getInstance();
        this.bookView.updatePosition(0.0F);
        if(controller.hasBookmarkAt(0)) {
            controller.removeBookmarkAtCurrent();
            this.bookView.showMessage(R.string.bookview_delete_bookmaking, 0);
        } else if(!CommonUtils.isEmptyObject(this.bookView.currentBook) && !CommonUtils.isEmptyString(this.bookView.currentBook.getBookId())) {
            if(this.bookView.needsLogin) {
                this.bookView.saveBookmark(true);
            } else if(BookUtils.isBookDownloaded(this.bookView.currentBook.getBookId())) {
                this.bookView.saveBookmark(true);
            } else {
                BookUtils.addBook(this.bookView, this.bookView.handler, 1, this.bookView.currentBook, 0);
            }
        }

    }
}
