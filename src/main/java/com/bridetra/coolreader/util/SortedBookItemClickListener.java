/*
 * Handles taps on the fourth book list. Tapping the footer row requests the following page through
 * loadFourthList. Tapping any other row opens the book's detail screen when a network is available
 * and the row has an id.
 */
package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookViewHolder2;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.ui.BookDetailActivity;

class SortedBookItemClickListener implements AdapterView.OnItemClickListener {
	final BookListPage host;
	
	SortedBookItemClickListener(BookListPage page) {
		super();
		
		this.host = page;
	}
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.host.logger.debug(("***xiaoming***arg2==" + position));
		this.host.logger.debug(("***xiaoming***arg3==" + id));
		// An id of -1 means the footer ("load more") row was clicked
		if (id == -1) {
			// Switches the footer to its loading layout while the next page is fetched.
			this.host.footerLayout.setVisibility(View.VISIBLE);
			this.host.footerText.setVisibility(View.GONE);
			// fourthPage is not advanced here; the request uses fourthPage + 1, so "1" asks for
			// page "2" with pageSize items.
			int pageNum = Integer.parseInt(this.host.fourthPage);
			this.host.requestUrl = ServiceLocator.getInstance().buildUrl(this.host.fourthKey, this.host.fourthTitle, this.host.fourthExtra, (pageNum + 1) + "", BookListPage.pageSize);
			this.host.loadFourthList(this.host.requestUrl);
		} else {
			// The row's tag must be a BookViewHolder2, and its getAuthor() value is sent as
			// "bookid".
			String bookid = ((BookViewHolder2)view.getTag()).getAuthor();
			// A missing network is checked before an empty id, and each case shows its own toast
			// instead of opening BookDetailActivity.
			if (!NetworkUtil.isNetworkAvailable(this.host.context)) {
				ToastUtil.showToastById(this.host.context, R.string.net_error_unavailable, 0);
			} else if (CommonUtils.isEmptyString(bookid)) {
				ToastUtil.showToastById(this.host.context, R.string.book_id_empty, 0);
			} else {
				Intent intent = new Intent(this.host.context, BookDetailActivity.class);
				intent.putExtra("bookid", bookid);
				this.host.context.startActivity(intent);
			}
		}
	}
}
