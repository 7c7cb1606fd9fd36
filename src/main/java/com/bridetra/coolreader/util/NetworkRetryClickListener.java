/*
 * Retries loading the fourth list when its empty view is tapped. With a network available it shows
 * the list again and re-requests the current page; without one the tap does nothing.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;

class NetworkRetryClickListener implements View.OnClickListener {
	final BookListPage host;
	
	NetworkRetryClickListener(BookListPage page) {
		super();
		
		this.host = page;
	}
	
	public void onClick(View view) {
		if (NetworkUtil.isNetworkAvailable(this.host.context)) {
			this.host.fourthEmptyView.setVisibility(View.GONE);
			this.host.fourthListLayout.setVisibility(View.VISIBLE);
			this.host.fourthList.setVisibility(View.VISIBLE);
			// fourthPage is used as it is, not plus one as in the footer tap, and 0 is passed as
			// loadFourthPage's second argument.
			this.host.requestUrl = ServiceLocator.getInstance().buildUrl(this.host.fourthKey, this.host.fourthTitle, this.host.fourthExtra, this.host.fourthPage, BookListPage.pageSize);
			this.host.loadFourthPage(this.host.requestUrl, 0);
		}
	}
}
