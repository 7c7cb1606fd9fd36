/*
 * Retries the second list's load when tapped. With a network it hides secondEmptyView, shows the
 * list and reloads the current secondPage through loadSecondPage; without a network the tap is
 * ignored.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;

class SecondRetryClickListener implements View.OnClickListener {

    final BookListPage owner;
    SecondRetryClickListener(BookListPage page)
    {
        this.owner=page;
    }
    public void onClick(View v)
    {
        if (NetworkUtil.isNetworkAvailable(this.owner.context))
        {
            this.owner.secondEmptyView.setVisibility(View.GONE);
            this.owner.secondListLayout.setVisibility(View.VISIBLE);
            this.owner.secondList.setVisibility(View.VISIBLE);
            // secondPage is passed unchanged, and the load is called with 0, whereas LoadMoreTask
            // passes 1.
            this.owner.requestUrl = ServiceLocator.getRequestBuilder().buildUrl(this.owner.secondKey, this.owner.secondTitle, this.owner.secondExtra, this.owner.secondPage, BookListPage.pageSize);
            this.owner.loadSecondPage(this.owner.requestUrl, 0);
        }
    }
}
