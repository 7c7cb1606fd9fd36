/*
 * Handles a full load of the second list, replacing its adapter instead of appending to it.
 * refreshMode decides how the outcome is reported. Mode 1 writes a message into secondMessageText,
 * posts 7403 to the host's handler at once and posts 7404 one second later. Any other mode uses
 * toasts and, for most errors, hides the list and shows the empty view. Each response and error
 * path ends by hiding secondListLayout.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookListResponse;

class RefreshGridCallback implements NetCallback {
    final BookListPage host;
    /**
     * Fixed at construction. Only the value 1 is tested; every other value takes the toast path.
     */
    final int refreshMode;

    RefreshGridCallback(BookListPage page, int mode) {
        super();

        this.host = page;
        this.refreshMode = mode;
    }

    @Override
    public void onDownLoadProgressCurSize(long current, long total, int tag) {
        // Download progress or status only hides secondListLayout; no progress figure is shown.
        this.host.secondListLayout.setVisibility(View.GONE);
        this.host.logger
                .debug(" *****xiaoming response***** responseData = onDownLoadStatus");
    }

    @Override
    public void onDownLoadStatus(DownloadStatus status, int tag) {
        this.host.secondListLayout.setVisibility(View.GONE);
        this.host.logger
                .debug(" *****xiaoming response***** responseData = onDownLoadStatus");
    }

    @Override
    public void onNetResponse(int requestType, NetResponse response, int tag) {
        this.host.logger.debug(" *****xiaoming onNetResponse***** responseData = "
                + response);
        // Overwrites the host's shared result and books fields; the cast expects a
        // BookListResponse.
        this.host.result = ((BookListResponse) response);
        this.host.books = this.host.result.getBooks();
        if (!CommonUtils.isEmptyObject(this.host.books)) {
            // A list of size zero keeps the old adapter but still counts as success below, so mode
            // 1 still reports the refresh as successful.
            if (this.host.books.size() > 0) {
                // Builds a new BookListAdapter2 over the loaded books and attaches it to
                // secondList, so earlier items are replaced rather than extended.
                this.host.secondAdapter = new BookListAdapter2(this.host.context,
                        this.host.books, this.host.secondList);
                this.host.secondList.setBookAdapter(this.host.secondAdapter);
                this.host.logger.debug("mBookstoreSortPersonList");
            }
            // Mode 1 shows the success text, sends 7403 at once and sends 7404 after 1000 ms; the
            // host's handler acts on both messages.
            if (this.refreshMode == 1) {
                this.host.secondMessageText.setText("刷新成功");
                this.host.handler.sendEmptyMessage(7403);
                this.host.handler.sendEmptyMessageDelayed(7404, 1000L);
            }
        } else {
            // When isEmptyObject reports the list empty, the empty view is shown and no mode-1
            // message is posted.
            this.host.secondEmptyView.setVisibility(View.VISIBLE);
        }
        this.host.secondListLayout.setVisibility(View.GONE);
    }

    @Override
    public void onNetResponseErr(int requestType, int tag, int errorCode, String errorMessage) {
        this.host.logger.debug(" *****xiaoming response***** errorCode = " + errorCode);
        // Error 1014 always produces a toast, whatever the mode, and posts no handler messages.
        if (errorCode == 1014) {
            ToastUtil.showToastById(this.host.context, R.string.request_param_error, 0);
        } else {
            // For codes 504, 1000 and 1001 the mode picks the channel. Mode 1 puts the matching
            // string in secondMessageText and sends the two handler messages. Other modes show a
            // toast, hide secondList and show the empty view.
            if (errorCode == 504) {
                if (this.refreshMode == 1) {
                    this.host.secondMessageText.setText(R.string.net_error_timeout);
                    this.host.handler.sendEmptyMessage(7403);
                    this.host.handler.sendEmptyMessageDelayed(7404, 1000L);
                } else {
                    ToastUtil.showToastById(this.host.context, R.string.net_error_timeout,
                            0);
                    this.host.secondList.setVisibility(View.GONE);
                    this.host.secondEmptyView.setVisibility(View.VISIBLE);
                }
            } else if (errorCode == 1000) {
                if (this.refreshMode == 1) {
                    this.host.secondMessageText.setText(R.string.net_error_server_busy);
                    this.host.handler.sendEmptyMessage(7403);
                    this.host.handler.sendEmptyMessageDelayed(7404, 1000L);
                } else {
                    ToastUtil.showToastById(this.host.context, R.string.net_error_server_busy,
                            0);
                    this.host.secondList.setVisibility(View.GONE);
                    this.host.secondEmptyView.setVisibility(View.VISIBLE);
                }
            } else if (errorCode == 1001) {
                if (this.refreshMode == 1) {
                    this.host.secondMessageText.setText(R.string.net_error_unavailable);
                    this.host.handler.sendEmptyMessage(7403);
                    this.host.handler.sendEmptyMessageDelayed(7404, 1000L);
                } else {
                    ToastUtil.showToastById(this.host.context, R.string.net_error_unavailable,
                            0);
                    this.host.secondList.setVisibility(View.GONE);
                    this.host.secondEmptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other code, mode 1 reports as above, but other modes only show a toast
                // and leave the list visible.
                if (this.refreshMode == 1) {
                    this.host.secondMessageText.setText(R.string.load_failed_retry);
                    this.host.handler.sendEmptyMessage(7403);
                    this.host.handler.sendEmptyMessageDelayed(7404, 1000L);
                } else {
                    ToastUtil.showToastById(this.host.context, R.string.load_failed_retry,
                            0);
                }
            }
        }


        // Every error path ends by hiding the loading layout and putting the footer back to its
        // text.
        this.host.secondListLayout.setVisibility(View.GONE);
        this.host.footerLayout.setVisibility(View.GONE);
        this.host.footerText.setVisibility(View.VISIBLE);
    }
}
