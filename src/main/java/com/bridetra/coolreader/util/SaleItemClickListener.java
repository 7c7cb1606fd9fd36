/*
 * Handles taps on the sale list. The footer row requests the next sale page through fetchBooks.
 * Any other row opens BookDetailActivity for the id taken from that row's BookViewHolder2 tag.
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

class SaleItemClickListener implements AdapterView.OnItemClickListener {

    final BookRankView owner;

    SaleItemClickListener(BookRankView owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.logger.info("***tester***arg2==" + position);
        // the footer row has id -1 and loads the next page
        if (id == -1) {
            // Shows the footer's progress bar and hides its text while the next page is requested.
            owner.footerLayout.setVisibility(View.VISIBLE);
            owner.footerText.setVisibility(View.GONE);
            // salePage must hold a decimal integer; for example, "2" gives page 3, sent with size
            // 10. Only the URL carries the new page, and salePage keeps its old value. sortKey and
            // sortOrder come from whichever tab was last selected.
            int page = Integer.parseInt(owner.salePage) + 1;
            owner.lastRequestUrl = ServiceLocator.getRequestBuilder()
                    .buildUrl("0", owner.sortKey, owner.sortOrder,
                            page + "", BookRankView.pageSize);
            owner.fetchBooks(owner.lastRequestUrl);
        } else {
            String bookId = ((BookViewHolder2) view.getTag()).getAuthor();
            // Offline shows the no-network toast, and an empty id shows the data-broken toast.
            // Only a non-empty id with a network connection opens the detail screen.
            if (!NetworkUtil.isNetworkAvailable(owner.context)) {
                ToastUtil.showToastById(owner.context,
                        R.string.nonetwork_message, 0);
            } else if (CommonUtils.isEmptyString(bookId)) {
                ToastUtil.showToastById(owner.context, R.string.data_broken, 0);
            } else {
                Intent intent = new Intent(owner.context, BookDetailActivity.class);
                intent.putExtra("bookid", bookId);
                owner.context.startActivity(intent);
            }

        }
    }
}
