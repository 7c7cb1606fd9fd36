/*
 * Handles a full load of the first list, building a fresh adapter from the returned books. A
 * refreshMode of 1 reports the outcome through firstMessageText and handler messages 7400, sent at
 * once, and 7401, sent one second later. Other modes report through toasts and the empty view.
 * firstListLayout is hidden when any response or error arrives.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookListResponse;

class RefreshListCallback implements NetCallback{
	final BookListPage host;
	/**
	 * Only 1 is checked; any other value reports through toasts and the empty view.
	 */
	final int refreshMode;
	
	RefreshListCallback(BookListPage page, int mode) {
		super();
		
		this.host = page;
		this.refreshMode = mode;
	}
	
	public void onDownLoadProgressCurSize(long current, long total, int tag) {
		// Progress and status callbacks hide firstListLayout and show no figures.
		this.host.firstListLayout.setVisibility(View.GONE);
		this.host.logger.debug(" *****xiaoming response***** responseData = onDownLoadStatus");
	}
	
	public void onDownLoadStatus(DownloadStatus status, int tag) {
		this.host.firstListLayout.setVisibility(View.GONE);
		this.host.logger.debug(" *****xiaoming response***** responseData = onDownLoadStatus");
	}
	
	public void onNetResponse(int requestType, NetResponse response, int tag) {
		this.host.logger.debug((" *****xiaoming onNetResponse***** responseData = " + response));
		// Overwrites the host's shared result and books with this response.
		this.host.result = (BookListResponse)response;
		this.host.books = this.host.result.getBooks();
		if (!CommonUtils.isEmptyObject(this.host.books)) {
			// A non-empty list replaces firstAdapter entirely. A list of size zero keeps the
			// previous adapter, yet mode 1 still reports success.
			if (this.host.books.size() > 0) {
				this.host.firstAdapter = new BookListAdapter2(this.host.context, this.host.books, this.host.firstList);
				this.host.firstList.setBookAdapter(this.host.firstAdapter);
				this.host.logger.debug("mBookstoreSortPersonList");
			}
			// Mode 1: success text, 7400 now, 7401 after 1000 ms.
			if (this.refreshMode == 1) {
				this.host.firstMessageText.setText("刷新成功");
				this.host.handler.sendEmptyMessage(7400);
				this.host.handler.sendEmptyMessageDelayed(7401, 1000);
			}
		} else {
			// When isEmptyObject reports the list empty, only the empty view is shown.
			this.host.firstEmptyView.setVisibility(View.VISIBLE);
		}
		this.host.firstListLayout.setVisibility(View.GONE);
	}
	
	public void onNetResponseErr(int requestType, int tag, int errorCode, String errorMessage) {
		this.host.logger.debug((" *****xiaoming response***** errorCode = " + errorCode));
		// 1014 is always shown as a toast and bypasses the mode check.
		if (errorCode == 1014) {
			ToastUtil.showToastById(this.host.context,  R.string.request_param_error, 0);
		} else {
			// For 504, 1000 and 1001, mode 1 shows the string in firstMessageText through the two
			// handler messages. Other modes show a toast, hide firstList and show the empty view.
			if(errorCode == 504) {
				if (this.refreshMode == 1) {
					this.host.firstMessageText.setText(R.string.net_error_timeout);
					this.host.handler.sendEmptyMessage(7400);
					this.host.handler.sendEmptyMessageDelayed(7401, 1000);
				} else {
					ToastUtil.showToastById(this.host.context,  R.string.net_error_timeout, 0);
					this.host.firstList.setVisibility(View.GONE);
					this.host.firstEmptyView.setVisibility(View.VISIBLE);
				}
			} else if (errorCode == 1000) {
				if (this.refreshMode == 1) {
					this.host.firstMessageText.setText(R.string.net_error_server_busy);
					this.host.handler.sendEmptyMessage(7400);
					this.host.handler.sendEmptyMessageDelayed(7401, 1000);
				} else {
					ToastUtil.showToastById(this.host.context,  R.string.net_error_server_busy, 0);
					this.host.firstList.setVisibility(View.GONE);
					this.host.firstEmptyView.setVisibility(View.VISIBLE);
				}
			} else if (errorCode == 1001) {
				if (this.refreshMode == 1) {
					this.host.firstMessageText.setText(R.string.net_error_unavailable);
					this.host.handler.sendEmptyMessage(7400);
					this.host.handler.sendEmptyMessageDelayed(7401, 1000);
				} else {
					ToastUtil.showToastById(this.host.context,  R.string.net_error_unavailable, 0);
					this.host.firstList.setVisibility(View.GONE);
					this.host.firstEmptyView.setVisibility(View.VISIBLE);
				}
			} else {
				// For an unlisted code outside mode 1, only a toast appears and the list stays
				// visible.
				if (this.refreshMode == 1) {
					this.host.firstMessageText.setText(R.string.load_failed_retry);
					this.host.handler.sendEmptyMessage(7400);
					this.host.handler.sendEmptyMessageDelayed(7401, 1000);
				} else {
					ToastUtil.showToastById(this.host.context,  R.string.load_failed_retry, 0);
				}
			}
		}
		
		// Unlike the grid variant, this path leaves the footer views as they were.
		this.host.firstListLayout.setVisibility(View.GONE);
	}
}
