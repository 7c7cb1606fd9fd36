/*
 * Handles taps on the first book list of a BookListPage, reading and writing the page's shared
 * fields through the owner reference. A tap on a row whose id is -1 is taken as the footer and
 * loads the page after firstPage. Any other tap opens BookDetailActivity for the tapped book, but
 * only when the network is up and an id is present.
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

class ItemClickListener implements AdapterView.OnItemClickListener
{

    @Override
    public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3)
    {
        this.owner.logger.log("***devuser***arg2==" + arg2);
        this.owner.logger.log("***devuser***arg3==" + arg3);
        String bookId;
        // Row id -1 is handled as the footer: the loading footer replaces the footer text and the
        // next page is requested.
        if (arg3 == -1)
        {
            this.owner.footerLayout.setVisibility(View.VISIBLE);
            this.owner.footerText.setVisibility(View.GONE);
            // firstPage must parse as an int or this throws. With firstPage "3" the URL asks for
            // page "4" at pageSize entries, and firstPage itself is not changed here.
            int position = Integer.parseInt(this.owner.firstPage);
            this.owner.requestUrl = ServiceLocator.getRequestBuilder().buildUrl(this.owner.firstKey, this.owner.firstTitle, this.owner.firstExtra, (position + 1) + "", BookListPage.pageSize);
            this.owner.loadFirstList(this.owner.requestUrl);
            return;
        }
        // The id sent to the detail screen is whatever getAuthor() returns on the row's
        // BookViewHolder2 tag, so every book row must carry that tag.
        bookId=((BookViewHolder2) arg1.getTag()).getAuthor();
        if (!NetworkUtil.isNetworkAvailable(this.owner.context))
        {
            ToastUtil.showToastById(this.owner.context, R.string.net_error_unavailable, 0);
            return;
        }
        if (CommonUtils.isEmptyString(bookId))
        {
            ToastUtil.showToastById(this.owner.context, R.string.book_id_empty, 0);
            return;
        }
        Intent intent = new Intent(this.owner.context, BookDetailActivity.class);
        intent.putExtra("bookid", bookId);
        this.owner.context.startActivity(intent);
        return;
    }

    final BookListPage owner;

    ItemClickListener(BookListPage page){
        this.owner=page;
    }
}
