/*
 * Buy-button handler for the book detail screen. With no network it only shows a short toast.
 * Otherwise it reads the book title from the clicked view's BookViewHolder tag, hides the purchase
 * panel and retries the purchase.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookViewHolder;
import com.bridetra.coolreader.dialog.NetworkUtil;

class BookDetailBuyClickListener implements View.OnClickListener {

	final BookDetailActivity activity;

	BookDetailBuyClickListener(BookDetailActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(View v) {
		if (!NetworkUtil.isNetworkAvailable(activity)) {
			Toast.makeText(activity, R.string.network_not_availables, Toast.LENGTH_SHORT).show();
		} else {
			// The clicked view must carry a BookViewHolder as its tag, or the cast fails.
			BookViewHolder holder = (BookViewHolder) v.getTag();
			activity.selectedTitle = holder.getTitle();
			activity.purchasePanel.hide();
			activity.retrybuybook(false, true);
		}
	}
}
