/*
 * Retries the list of BookListPage. When the network is up, it hides the empty view, shows the
 * list, rebuilds requestUrl from the page's stored key, title, extra, page number and pageSize,
 * and loads that url. Without a network the click does nothing.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;

class RefreshClickListener implements View.OnClickListener {
    final BookListPage owner;

    RefreshClickListener(BookListPage owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        if (NetworkUtil.isNetworkAvailable(this.owner.context)) {
            this.owner.thirdEmptyView.setVisibility(View.GONE);
            this.owner.thirdListLayout.setVisibility(View.VISIBLE);
            this.owner.thirdList.setVisibility(View.VISIBLE);
            this.owner.requestUrl = ServiceLocator.getRequestBuilder().buildUrl(this.owner.thirdKey, this.owner.thirdTitle, this.owner.thirdExtra, this.owner.thirdPage, BookListPage.pageSize);
            this.owner.loadThirdPage(this.owner.requestUrl, 0);
        }
    }
}
