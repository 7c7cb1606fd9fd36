/*
 * Receives replies that append more books to the fourth list of a BookListPage, mirroring
 * LoadMoreResponseCallback with the fourth* fields. Every callback switches the footer from
 * loading back to its text. A successful reply stores the response and books on the page, then
 * either ends paging or appends the batch and advances fourthPage. An error shows a toast chosen
 * by status and hides fourthListLayout.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;

class SecondLoadMoreResponseCallback implements  NetCallback
{

    /**
     * Progress and status updates only log and restore the footer text.
     */
    public void onDownLoadProgressCurSize(long curSize, long totalSize, int flag) {
        this.owner.logger.log(" *****devuser response***** responseData = onDownLoadStatus");
        this.owner.footerLayout.setVisibility(View.GONE);
        this.owner.footerText.setVisibility(View.VISIBLE);
    }

    public void onDownLoadStatus(DownloadStatus downloadStatus, int requestCode) {
        this.owner.logger.log(" *****devuser response***** responseData = onDownLoadStatus");
        this.owner.footerLayout.setVisibility(View.GONE);
        this.owner.footerText.setVisibility(View.VISIBLE);
    }

    public void onNetResponse(int requestCode, NetResponse responseData, int size) {
        this.owner.logger.log(" *****devuser onNetResponse***** responseData = " + responseData);
        // The cast requires a BookListResponse; result and books on the page are replaced on every
        // reply, including one with no books.
        this.owner.result = (BookListResponse) responseData;
        this.owner.books = this.owner.result.getBooks();
        this.owner.footerLayout.setVisibility(View.GONE);
        this.owner.footerText.setVisibility(View.VISIBLE);
        if (!CommonUtils.isEmptyObject(this.owner.books)) {
            // A list with no entries that still passes the empty check ends paging: a "no more
            // content" toast is shown and fourthFooter is removed, with fourthPage untouched.
            if (this.owner.books.size() <= 0) {
                ToastUtil.showToast(this.owner.context, "没有更多内容了", 0);
                this.owner.fourthList.removeFooterView(this.owner.fourthFooter);
            } else {
                // fourthPage moves only after books arrive: "2" becomes "3", the batch is appended
                // to fourthAdapter, and a toast reports the count.
                int pageCount = Integer.parseInt(this.owner.fourthPage);
                this.owner.fourthPage = "" + (pageCount + 1);
                this.owner.fourthAdapter.addBooks(this.owner.books);
                ToastUtil.showToast(this.owner.context, "成功为您加载了" + this.owner.books.size() + "本书", 0);
            }
        }
    }

    public void onNetResponseErr(int requestCode, int responseData, int status, String errormsg) {
        this.owner.logger.log(" *****devuser response***** responseData = onNetResponseErr");
        if (status == 1014) {
            ToastUtil.showToastById(this.owner.context, R.string.request_param_error, 0);
        } else if (status == 504) {
            ToastUtil.showToastById(this.owner.context, R.string.net_error_timeout, 0);
        } else if (status == 1000) {
            ToastUtil.showToastById(this.owner.context, R.string.net_error_server_busy, 0);
        } else if (status == 1001) {
            ToastUtil.showToastById(this.owner.context, R.string.net_error_unavailable, 0);
        } else {
            ToastUtil.showToastById(this.owner.context, R.string.load_failed_retry, 0);
        }
        this.owner.fourthListLayout.setVisibility(View.GONE);
        this.owner.footerLayout.setVisibility(View.GONE);
        this.owner.footerText.setVisibility(View.VISIBLE);
    }

    final BookListPage owner;

    SecondLoadMoreResponseCallback(BookListPage page){
        owner = page;
    }
}
