/*
 * Swaps the chapter-limit dialog for the book list dialog, forwarding the context, handler, order
 * id, book, book list and flag it was built with.
 */
package com.bridetra.coolreader.dialog;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.bridetra.coolreader.model.Book2;

import java.util.List;

class DownloadClickListener implements android.view.View.OnClickListener {

    final DialogManager owner;
    final Context context;
    final Handler handler;
    final String orderId;
    final Book2 book;
    final List books;
    final int flag;

    DownloadClickListener(DialogManager owner, Context context,Handler handler,String orderId,
                     Book2 book,List books,int flag) {
        this.owner = owner;
        this.context = context;
        this.handler = handler;
        this.orderId = orderId;
        this.book = book;
        this.books = books;
        this.flag=flag;

    }
    public void onClick(View v) {
        owner.chapterLimitDialog.dismiss();
        // Goes through the DialogManager singleton rather than owner to show the next dialog.
        DialogManager.getInstance().showBookListDialog(context, handler, orderId, book, books, flag);
    }
}
