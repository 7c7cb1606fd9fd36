/*
 * Runs when the shelf-full dialog closes: it redraws the result list and clears the activity's
 * showWarning flag, which SearchHandler set before showing that dialog.
 */
package com.bridetra.coolreader.sd.search;

import android.content.DialogInterface;

class BookshelfFullDismissListener implements DialogInterface.OnDismissListener {
    final SearchHandler handler;

    BookshelfFullDismissListener(SearchHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onDismiss(DialogInterface myDialog) {
        handler.activity.adapter.notifyDataSetChanged();
        handler.activity.showWarning = false;
    }
}
