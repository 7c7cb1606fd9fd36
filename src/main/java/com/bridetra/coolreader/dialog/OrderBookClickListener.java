/*
 * Dismisses the owner's book list dialog and sends message 112, carrying the order id, book and
 * flag along with the adapter, to the handler; with no handler it only closes the dialog.
 */
package com.bridetra.coolreader.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bridetra.coolreader.adapter.DeleteBooksAdapter;
import com.bridetra.coolreader.model.Book2;

class OrderBookClickListener implements android.view.View.OnClickListener {

    final DeleteBooksAdapter adapter;
    final DialogManager owner;
    final String orderId;
    final Book2 book;
    final int flag;
    final Handler handler;

    OrderBookClickListener(DialogManager owner, Handler handler, String orderId,
                           Book2 book, int flag, DeleteBooksAdapter adapter) {
        this.owner = owner;
        this.handler = handler;
        this.orderId = orderId;
        this.book = book;
        this.flag = flag;
        this.adapter = adapter;
    }

    public void onClick(View v) {

        owner.bookListDialog.dismiss();
        if (handler != null){
            Bundle bundle = new Bundle();
            bundle.putString("orderid", this.orderId);
            bundle.putSerializable("book", this.book);
            bundle.putInt("flag",flag);

            // Unlike the 10002 message in BatchDeleteThread, the bundle goes in the message data
            // and obj holds the adapter, so receivers must read getData().
            Message msg = handler.obtainMessage(112);
            msg.setData(bundle);
            msg.obj = this.adapter;
            handler.sendMessage(msg);
        }

    }

}
