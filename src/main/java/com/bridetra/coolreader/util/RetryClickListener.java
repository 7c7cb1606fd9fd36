/*
 * Retries the first list's load when its empty view is tapped. With a network it hides the empty
 * view, shows the list and reloads the current firstPage; without one the tap does nothing.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;

class RetryClickListener implements View.OnClickListener{

    final BookListPage owner;

    RetryClickListener(BookListPage page){
        this.owner = page;
    }
    public void onClick(View v)
    {
        if (NetworkUtil.isNetworkAvailable(this.owner.context))
        {
            this.owner.firstEmptyView.setVisibility(View.GONE);
            this.owner.firstListLayout.setVisibility(View.VISIBLE);
            this.owner.firstList.setVisibility(View.VISIBLE);
            this.owner.requestUrl = ServiceLocator.getRequestBuilder().buildUrl(this.owner.firstKey, this.owner.firstTitle, this.owner.firstExtra, this.owner.firstPage, BookListPage.pageSize);
            // firstPage is sent unchanged, so the retry asks for the same page again.
            this.owner.loadFirstPage(this.owner.requestUrl, 0);
        }
    }
}
