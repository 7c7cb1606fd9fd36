/*
 * Relays three broadcasts to the BookDetailActivity given at construction: download success,
 * download failure, and added to shelf. It changes that activity's buy and shelf buttons only when
 * the broadcast's "bookid" matches the book currently shown.
 */
package com.bridetra.coolreader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.bridetra.coolreader.R;

public class RefreshButtonReceiver extends BroadcastReceiver {

	
	
	final BookDetailActivity activity;


	public RefreshButtonReceiver(final BookDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		//取出操作的bookid
		String bookId = intent.getStringExtra("bookid");
		activity.logger.debug("RefreshButtonReceiver action=" + action);
		activity.logger.debug("RefreshButtonReceiver mBookInfo="	+ activity.bookInfo);
		// A broadcast without a bookid throws NullPointerException here once a book is loaded.
		if (activity.bookInfo!=null && bookId.equals(activity.bookInfo.getBookId())) { // 当前书本
			if ("com.bridetra.coolreader.download_success"
					.equals(action)) {
				activity.buyButton.setText(R.string.button_downloaed);
				activity.buyButton.setTextColor(Color.parseColor("#999999"));
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.button_disabled);
				activity.buyButton.setEnabled(false);
				// A finished download also marks the shelf button as "in shelf".
				BookDetailActivity.refreshShelfButton(activity, true);
			} else if ("com.bridetra.coolreader.download_fail"
					.equals(action)) { // 下载失败
				activity.buyButton.setText(R.string.xiazai_quanben);
				activity.buyButton.setTextColor(Color.parseColor("#333333"));
				Drawable drawable = activity.getResources().getDrawable(
						R.drawable.button_background);
				// After a failure the button offers the download again.
				activity.buyButton.setEnabled(true); // 按钮再可以下载
			}else if("com.bridetra.coolreader.add_bookshelf_success".equals(action)){
				BookDetailActivity.refreshShelfButton(activity, true);
			}
		}
	}
	
}
