/*
 * Positive-button handler for the bookmark delete dialog, holding the bookmark chosen by the
 * long-click listener.
 */
package com.bridetra.coolreader.reader;

import android.content.DialogInterface;

import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.reader.ui.BookViewController;

class BookMarkDeleteConfirmListener implements DialogInterface.OnClickListener {
    final BookMarkItemLongClickListener listener;
    final Bookmark bookmark;

    BookMarkDeleteConfirmListener(BookMarkItemLongClickListener listener, Bookmark bookmark) {
        this.listener = listener;
        this.bookmark = bookmark;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The bookmark is deleted from the controller's store, then dropped from the activity's
        // list before the adapter is notified, so the list redraws without it.
        BookViewController.getInstance().deleteBookmark(this.bookmark);
        this.listener.bookMarkActivity.bookmarks.remove(this.bookmark);
        this.listener.bookMarkActivity.adapter.notifyDataSetChanged();
    }
}
