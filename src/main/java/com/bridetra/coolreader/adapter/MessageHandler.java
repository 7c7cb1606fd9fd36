/*
 * Handler for ShelfAddAdapter's messages. Code 112 unpacks an order id, a Book2, a flag and a
 * DeleteBooksAdapter from the message and opens the batch-buy dialog with them. Code 110000 shows
 * a recharge-success toast, and other codes only reach the base Handler.
 */
package com.bridetra.coolreader.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.DialogManager;
import com.bridetra.coolreader.model.Book2;

class MessageHandler extends Handler {
	MessageHandler(ShelfAddAdapter outer) {
		fragment = outer;
	}

	final ShelfAddAdapter fragment;

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 112:
			String orderId = msg.getData().getString("orderid");
			Book2 book = (Book2) msg.getData().getSerializable("book");
			int flag = msg.getData().getInt("flag");
			DeleteBooksAdapter adapter = (DeleteBooksAdapter) msg.obj;
			DialogManager.getInstance().showBatchBuyDialog(fragment.context, fragment.handler, orderId, book, adapter, flag);
			break;
		case 110000:
			Toast.makeText(fragment.context, R.string.recharge_success_msg, Toast.LENGTH_SHORT).show();
			break;
		}
		super.handleMessage(msg);
	}
}
