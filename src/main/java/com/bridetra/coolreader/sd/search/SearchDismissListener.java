/*
 * When a dialog is dismissed, redraws the activity's result list and clears its showWarning flag,
 * the same as BookshelfFullDismissListener but holding the activity directly.
 */
package com.bridetra.coolreader.sd.search;

import android.content.DialogInterface;

class SearchDismissListener implements DialogInterface.OnDismissListener {
    final SearchActivity activity;

    SearchDismissListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface myDialog) {
        activity.adapter.notifyDataSetChanged();
        activity.showWarning = false;
    }
}
