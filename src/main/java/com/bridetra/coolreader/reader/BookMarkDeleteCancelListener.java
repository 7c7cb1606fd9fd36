/*
 * Negative-button handler for the bookmark delete dialog; it does nothing, so cancelling just lets
 * the dialog close and keeps the bookmark.
 */
package com.bridetra.coolreader.reader;

import android.content.DialogInterface;

class BookMarkDeleteCancelListener implements DialogInterface.OnClickListener {
    final BookMarkItemLongClickListener listener;

    BookMarkDeleteCancelListener(BookMarkItemLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
