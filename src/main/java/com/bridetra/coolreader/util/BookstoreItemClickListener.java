/*
 * Handles taps on the third book list. Tapping the footer row requests the next page of that list.
 * Tapping any other row opens the detail screen for that book, but only when a network is
 * available and the book has an id.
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

class BookstoreItemClickListener implements AdapterView.OnItemClickListener {

    final BookListPage host;

    BookstoreItemClickListener(BookListPage page) {
        super();

        this.host = page;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        this.host.logger.debug("***xiaoming***arg2==" + position);
        this.host.logger.debug("***xiaoming***arg3==" + id);
        // An id of -1 means the footer ("load more") row was clicked
        if (id == -1L) {
            // Shows the footer's loading layout and hides its text while the next page loads.
            this.host.footerLayout.setVisibility(View.VISIBLE);
            this.host.footerText.setVisibility(View.GONE);
            // thirdPage itself is not changed here. The request asks for thirdPage + 1 with
            // pageSize items, so "2" requests page "3".
            int pageNum = Integer.parseInt(this.host.thirdPage);
            this.host.requestUrl = ServiceLocator.getInstance().buildUrl(this.host.thirdKey, this.host.thirdTitle, this.host.thirdExtra, pageNum + 1 + "", BookListPage.pageSize);
            this.host.loadThirdList(this.host.requestUrl);
        } else {
            // Row views carry a BookViewHolder2 as their tag, and the id passed to the detail
            // screen is that holder's getAuthor() value.
            String bookid = ((BookViewHolder2) view.getTag()).getAuthor();
            // The checks run in order: no network shows one toast, an empty id shows another, and
            // only when both pass is BookDetailActivity started with the id under "bookid".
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
