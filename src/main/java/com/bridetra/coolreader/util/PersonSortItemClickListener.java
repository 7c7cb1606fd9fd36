/*
 * Item click handler for BookRankView's person-ranked list. A click on the footer row requests the
 * next page through the owner's fetchBooks. A click on a book row opens BookDetailActivity for
 * that book after checking the network and the book id.
 */
package com.bridetra.coolreader.util;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookViewHolder2;
import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.ui.BookDetailActivity;

class PersonSortItemClickListener implements OnItemClickListener {
    PersonSortItemClickListener(BookRankView owner) {
        this.owner = owner;
    }

    public void onItemClick(AdapterView<?> adapter, View v, int arg2, long id) {
        owner.logger.debug("***lvgaili***arg2==" + arg2);
        // An id of -1 marks the footer row rather than a book.
        if (id == -1) {
            // The footer switches to its progress layout; LoadMoreResponseListener switches it
            // back when the request ends.
            owner.footerLayout.setVisibility(View.VISIBLE);
            owner.footerText.setVisibility(View.GONE);
            // Requests the page after the current one; for example, personPage "3" asks for "4".
            // personPage itself is advanced only by LoadMoreResponseListener once books arrive.
            int _curentPage = Integer.parseInt(owner.personPage);
            owner.lastRequestUrl=ServiceLocator.getRequestBuilder()
                    .buildUrl("0", owner.sortKey,owner.sortOrder,
                            (_curentPage + 1) + "", owner.pageSize);
            owner.fetchBooks(owner.lastRequestUrl);
        } else {
            // The book id is read from the row holder's getAuthor().
            String bookId = ((BookViewHolder2) v.getTag()).getAuthor();
            // Without a network only a toast is shown and no screen opens.
            if (!NetworkUtil.isNetworkAvailable(owner.context)) {
                ToastUtil.showToastById(owner.context, R.string.no_network_toast, Toast.LENGTH_SHORT);
            }else {
            	if(CommonUtils.isEmptyString(bookId)){
            		ToastUtil.showToastById(owner.context, R.string.dk_bookstore_sortpage_book_error, Toast.LENGTH_SHORT);
            	} else {
            		Intent intent = new Intent(owner.context, BookDetailActivity.class);
                 	intent.putExtra("bookid", bookId);
                 	owner.context.startActivity(intent);
            	}
            }
        }
    }

    private final BookRankView owner;
}
