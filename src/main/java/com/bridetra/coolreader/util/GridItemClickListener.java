package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.ui.BookDetailActivity;

/**
 * Opens the detail page of a book tapped in the home page's free-book grid.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final BookStoreHomePage owner;

	GridItemClickListener(BookStoreHomePage owner) {
		this.owner = owner;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The grid shows gridDataList in order, so the position indexes it.
		String bookId = ((BookInfo) owner.gridDataList.get(position)).getBookId();
		if (!NetworkUtil.isNetworkAvailable(owner.context)) {
			ToastUtil.showToastById(owner.context, R.string.net_error_unavailable, 0);
		} else if (!CommonUtils.isEmptyString(bookId)) {
			Intent intent = new Intent(owner.context, BookDetailActivity.class);
			intent.putExtra("bookid", bookId);
			owner.context.startActivity(intent);
		}
	}
}
