/*
 * Reacts to message codes posted to the search screen's handler by SearchThread, the row-click
 * listener and the import steps. A scan result arrives as a Bundle list that replaces the shared
 * resultList. The other codes drop the thread reference, show the storage dialog, open an already
 * cached book, move a batch import on to the next row, or stop an import when the shelf is full.
 * Every branch reads and writes the activity's shared fields and the static result list.
 */
package com.bridetra.coolreader.sd.search;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.reader.BookView;

import java.util.ArrayList;

class SearchHandler extends Handler {
    final SearchActivity activity;

    SearchHandler(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        Bundle bundle = null;

        SearchUtil.logger.info("<SearchActivity> -> message(" + msg.what
                + ") is received.");
        if (msg.what == 11184640) {
            SearchUtil.logger.info("LIST REFRESH >> search thread is done.");
            // The list is replaced only when the bundle carries one. An empty list clears
            // resultList and shows the empty view, and refreshList runs in either case.
            bundle = (Bundle) msg.obj;
            ArrayList arrList = null;
            arrList = bundle.getParcelableArrayList("result");
            if (arrList != null) {
                SearchUtil.logger
                        .info("LIST REFRESH >> reset list data set. size of set: "
                                + arrList.size());
                SearchActivity.resultList.clear();
                if (arrList.size() > 0) {
                    SearchActivity.resultList.addAll(arrList);
                } else {
                    activity.setEmptyViewVisible(true);
                }
                activity.adapter.notifyDataSetChanged();
            }
            activity.refreshList();
        } else if (msg.what == 11184641) {
            // A scan that was stopped while the state was aborted sends this code instead of a
            // result, so only the thread reference is dropped.
            activity.searchThread = null;
        } else if (msg.what == 11184642) {
            // nothing to do for this message
        } else if (msg.what == 11184643) {
            // The storage dialog is shown only while the eject flag is clear.
            if (SearchUtil.isSdEjected() == false) {
                activity.showReservedDialog();
            }
        } else if (msg.what == 99991001) {
            SearchUtil.logger.info("<SearchActivity> ->  handler  mSelectItemIndex = "
                    + activity.pendingIndex);
            // pendingIndex of -1 means no row is waiting. Otherwise the row is marked imported and
            // unselected, each counter moves by one, and the book opens in BookView by its path.
            if (activity.pendingIndex != -1) {
                SearchUtil.logger.info("<SearchActivity> ->  handler  startActivity = ");
                ((BookItem) SearchActivity.resultList.get(activity.pendingIndex)).setImported(true);
                ((BookItem) SearchActivity.resultList.get(activity.pendingIndex)).setSelected(false);
                activity.pageIndex++;
                activity.selectableCount--;
                activity.updateSelectBar();
                activity.adapter.notifyDataSetChanged();
                Intent intent = new Intent(activity, BookView.class);
                intent.putExtra("isLocalImport", true);
                intent.putExtra("import_local_path",
                        ((BookItem) SearchActivity.resultList.get(activity.pendingIndex)).getPath());
                activity.startActivity(intent);
            }
        } else if (msg.what == 99991000) {
            // One step of a batch import: queued copies of this code are removed, the finished row
            // is marked imported, the counters and the action label are updated, and
            // pushBooksToShelf continues from the next row, pendingIndex + 1.
            activity.handler.removeMessages(msg.what);
            SearchUtil.logger
                    .info("<SearchActivity> -> push action is done.");
            ((BookItem) SearchActivity.resultList.get(activity.pendingIndex)).setSelected(false);
            ((BookItem) SearchActivity.resultList.get(activity.pendingIndex)).setImported(true);
            activity.updateSelectedCount(true);
            activity.pageIndex++;
            activity.selectableCount--;
            SearchUtil.logger.debug("<SearchActivity> -> Books imported: "
                    + activity.pageIndex);
            // The progress dialog is shown only when it exists and is hidden, so repeated steps
            // don't show it twice.
            if (activity.progressDialog != null && true != activity.progressDialog.isShowing()) {
                activity.progressDialog.show();
            }
            activity.actionButton.setText(String.format("%s (%d)",
                    activity.getText(R.string.search_action_import),
                    activity.selectedCount));
            activity.pushBooksToShelf(activity.pendingIndex + 1);
        } else if (msg.what == 16711680) {
            SearchUtil.logger.info("<SearchActivity> -> bookshelf is full.");
            // Dismissed only while showing, then nulled so later steps don't reuse it.
            if (activity.progressDialog != null
                    && true == activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            SearchUtil.logger.debug("<SearchActivity> -> Books imported: "
                    + activity.pageIndex + "task root: " + activity.isTaskRoot());
            String msg_dialog = activity.getText(R.string.search_shelf_full)
                    .toString();
            activity.pageIndex = 0;
            activity.showWarning = true;
            // While the activity is paused, no dialog is built and showWarning stays true.
            if (!activity.paused) {
                Dialog dialog = SearchUtil.showMessageDialog(
                        activity, msg_dialog);
                dialog.setOnDismissListener(new BookshelfFullDismissListener(this));
            }
        }
    }

}
