/*
 * Receives the result of a "load more" request for the second list and appends it. Every callback
 * switches the footer from its loading layout back to its text. A non-empty page is added to
 * secondAdapter and advances secondPage by one. An empty page ends paging by removing the footer,
 * and an error shows a toast chosen by error code.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookListResponse;

class LoadMoreGridCallback implements NetCallback{
	final BookListPage host;

	LoadMoreGridCallback(BookListPage page) {
		super();

		this.host = page;
	}

	/**
	 * Progress reports only reset the footer; current and total are not shown.
	 */
	public void onDownLoadProgressCurSize(long current, long total, int tag) {
		this.host.logger.debug(" *****xiaoming response***** responseData = onDownLoadStatus");
		this.host.footerLayout.setVisibility(View.GONE);
		this.host.footerText.setVisibility(View.VISIBLE);
	}

	public void onDownLoadStatus(DownloadStatus status, int tag) {
		this.host.logger.debug(" *****xiaoming response***** responseData = onDownLoadStatus");
		this.host.footerLayout.setVisibility(View.GONE);
		this.host.footerText.setVisibility(View.VISIBLE);
	}

	public void onNetResponse(int requestType, NetResponse response, int tag) {
		this.host.logger.debug((" *****xiaoming onNetResponse***** responseData = " + response));
		// Overwrites the host's shared result and books fields with this response. The cast
		// expects a BookListResponse.
		this.host.result = ((BookListResponse)response);
		this.host.books = this.host.result.getBooks();
		this.host.footerLayout.setVisibility(View.GONE);
		this.host.footerText.setVisibility(View.VISIBLE);
		// When isEmptyObject reports the list empty, nothing happens beyond the footer reset.
		if (!CommonUtils.isEmptyObject(this.host.books)) {
			// A page with no books means the end: a toast says there is no more content, and the
			// footer is removed so it cannot be tapped again.
			if (this.host.books.size() <= 0) {
				ToastUtil.showToast(this.host.context, "没有更多内容了", 0);
				this.host.secondList.removeFooterView(this.host.secondFooter);
			} else{
				// secondPage advances only after a non-empty load, so "2" becomes "3". The toast
				// reports how many books were added.
				int pageNum = Integer.parseInt(this.host.secondPage);
				this.host.secondPage = (pageNum + 1) + "";
				this.host.secondAdapter.addBooks(this.host.books);
				ToastUtil.showToast(this.host.context, ("成功为您加载了" + this.host.books.size() + "本书"), 0);
			}
		}
	}

	public void onNetResponseErr(int requestType, int tag, int errorCode, String errorMessage) {
		this.host.logger.debug(" *****xiaoming response***** responseData = onNetResponseErr");
		// Error codes map to toasts: 1014 is a request parameter error, 504 a timeout, 1000 server
		// busy, 1001 network unavailable, and any other code a generic load failure.
		if (errorCode == 1014) {
			ToastUtil.showToastById(this.host.context,  R.string.request_param_error, 0);
		} else if (errorCode == 504) {
			ToastUtil.showToastById(this.host.context,  R.string.net_error_timeout, 0);
		} else if (errorCode == 1000) {
			ToastUtil.showToastById(this.host.context,  R.string.net_error_server_busy, 0);
		} else {
			if(errorCode == 1001) {
				ToastUtil.showToastById(this.host.context,  R.string.net_error_unavailable, 0);
			} else {
				ToastUtil.showToastById(this.host.context,  R.string.load_failed_retry, 0);
			}
		}

		// After any error, the second list's layout is hidden and the footer is reset.
		this.host.secondListLayout.setVisibility(View.GONE);
		this.host.footerLayout.setVisibility(View.GONE);
		this.host.footerText.setVisibility(View.VISIBLE);
	}
}
