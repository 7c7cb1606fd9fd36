/*
 * Receives the result of a "load more" request for the first list. It appends the books to
 * firstAdapter and advances firstPage, or removes the footer when a page comes back empty. Every
 * callback resets the footer from its loading layout to its text, and errors are reported by toast
 * according to their code.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookListResponse;

class LoadMoreListCallback implements NetCallback {
	final BookListPage host;
	
	LoadMoreListCallback(BookListPage page) {
		super();
		
		this.host = page;
	}
	
	/**
	 * Download progress and status only reset the footer; nothing else changes.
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
			// The response and its books replace the host's shared result and books fields, which
			// the other callbacks also write.
			this.host.result = (BookListResponse)response;
			this.host.books = this.host.result.getBooks();
			this.host.footerLayout.setVisibility(View.GONE);
			this.host.footerText.setVisibility(View.VISIBLE);
			if (!CommonUtils.isEmptyObject(this.host.books)) {
			// An empty page shows a "no more content" toast and removes firstFooter, so no further
			// load-more row remains.
			if (this.host.books.size() <= 0) {
				ToastUtil.showToast(this.host.context, "没有更多内容了", 0);
				this.host.firstList.removeFooterView(this.host.firstFooter);
			} else{
				// firstPage counts the pages loaded so far, so "1" becomes "2". BookListFetchTask
				// multiplies this counter by pageSize to reload everything in one request.
				int pageNum = Integer.parseInt(this.host.firstPage);
				this.host.firstPage = (pageNum + 1) + "";
				this.host.firstAdapter.addBooks(this.host.books);
				ToastUtil.showToast(this.host.context, ("成功为您加载了" + this.host.books.size() + "本书"), 0);
			}
		}
	}

	public void onNetResponseErr(int requestType, int tag, int errorCode, String errorMessage) {
		this.host.logger.debug(" *****xiaoming response***** responseData = onNetResponseErr");
		// Error codes 1014, 504, 1000 and 1001 each get their own string resource; any other code
		// gets the generic retry message.
		if (errorCode == 1014) {
			ToastUtil.showToastById(this.host.context,  R.string.request_param_error, 0);
		} else if (errorCode == 504) {
			ToastUtil.showToastById(this.host.context,  R.string.net_error_timeout, 0);
		} else if (errorCode ==  1000) {
			ToastUtil.showToastById(this.host.context,  R.string.net_error_server_busy, 0);
		} else {
			if(errorCode == 1001) {
				ToastUtil.showToastById(this.host.context,  R.string.net_error_unavailable, 0);
			} else {
				ToastUtil.showToastById(this.host.context,  R.string.load_failed_retry, 0);
			}
		}
		
		// On error the first list's layout is hidden along with the footer's loading layout.
		this.host.firstListLayout.setVisibility(View.GONE);
		this.host.footerLayout.setVisibility(View.GONE);
		this.host.footerText.setVisibility(View.VISIBLE);
	}
}
