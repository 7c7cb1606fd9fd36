/*
 * Confirms a batch delete: it dismisses the owner's batch dialog and hands the adapter's selected
 * book ids to a BatchDeleteThread, which does the database and file work off the UI thread.
 */
package com.bridetra.coolreader.dialog;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;

import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.model.Book2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class BatchDeleteClickListener implements android.view.View.OnClickListener {

    final DeleteBooksAdapter adapter;
    final Handler handler;
    final CheckBox checkBox;
    final String orderId;
    final Book2 book;
    final int flag;
    final DialogManager owner;

    BatchDeleteClickListener(DialogManager owner, DeleteBooksAdapter adapter, Handler handler, String orderId,
                             Book2 book, int flag, CheckBox checkBox) {
        this.owner = owner;
        this.adapter = adapter;
        this.handler = handler;
        this.orderId = orderId;
        this.book = book;
        this.flag = flag;
        this.checkBox = checkBox;
    }

    public void onClick(View v) {

        owner.batchBuyDialog.dismiss();
        // Starts empty; the thread fills it with each book's chapters before it deletes them from
        // the database.
        final HashMap map = new HashMap();
        final List books = new ArrayList();
        // Copies the ids at click time; the thread uses this copy to find which books' chapter
        // files to remove.
        books.addAll(adapter.selectedNames);

        Thread thread = new BatchDeleteThread(this, map, books);

        thread.start();

    }

}
