/*
 * Handles the reply that fills the third list of a BookListPage, in two modes chosen by
 * requestType. A successful reply with books installs a new BookListAdapter2 on thirdList. In mode
 * 1 the outcome, success or error, appears briefly in thirdMessageLayout through handler messages
 * 7405 and 7406, while other modes report errors with toasts and the empty view. Each callback
 * ends with thirdListLayout hidden.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;

class SortListResponseCallback  implements  NetCallback
{

    /**
     * 页面加载回调
     */
    public void onDownLoadProgressCurSize(long curSize, long totalSize, int flag){
        // Progress and status updates only hide thirdListLayout and log.
        this.owner.thirdListLayout.setVisibility(View.GONE);
        this.owner.logger.log(" *****devuser response***** responseData = onDownLoadStatus");
    }
    public void onDownLoadStatus(DownloadStatus downloadStatus, int requestCode){
        this.owner.thirdListLayout.setVisibility(View.GONE);
        this.owner.logger.log(" *****devuser response***** responseData = onDownLoadStatus");
    }

    public void onNetResponse(int requestCode, NetResponse responseData, int size){

        this.owner.logger.log(" *****devuser onNetResponse***** responseData = " + responseData);

        this.owner.result = (BookListResponse) responseData;
        this.owner.books = this.owner.result.getBooks();
        // A books list that fails isEmptyObject shows thirdEmptyView. One that passes with no
        // entries leaves the old adapter in place and shows no empty view.
        if (!CommonUtils.isEmptyObject(this.owner.books)) {
            if (this.owner.books.size() > 0) {
                //更新viewpage对应的数据
                this.owner.thirdAdapter = new BookListAdapter2(this.owner.context, this.owner.books, this.owner.thirdList);
                this.owner.thirdList.setAdapter(this.owner.thirdAdapter);
                this.owner.logger.log("mBookstoreSortPersonList");
            }
            // In mode 1 the message reads "refresh succeeded", even for zero books. 7405 shows
            // thirdMessageLayout now, and 7406 hides it 1000 ms later.
            if (this.requestType == 1) {
                this.owner.thirdMessageText.setText("刷新成功");
                this.owner.handler.sendEmptyMessage(7405);
                this.owner.handler.sendEmptyMessageDelayed(7406, 1000);
            }
        } else {
            this.owner.thirdEmptyView.setVisibility(View.VISIBLE);
        }
        this.owner.thirdListLayout.setVisibility(View.GONE);
    }

    public void onNetResponseErr(int requestCode, int responseData, int status, String errormsg){

        this.owner.logger.log(" *****devuser response***** errorCode = " + status);
        // 1014 gets a parameter-error toast in either mode and no other view change.
        if (status == 1014) {
            ToastUtil.showToastById(this.owner.context, R.string.request_param_error, 0);
        } else if (status == 504) {
            // 504, 1000 and 1001 each pick their own string: mode 1 shows it in the message bar
            // for about a second, while other modes toast it, hide thirdList and show
            // thirdEmptyView.
            if (this.requestType == 1) {
                this.owner.thirdMessageText.setText(R.string.net_error_timeout);
                this.owner.handler.sendEmptyMessage(7405);
                this.owner.handler.sendEmptyMessageDelayed(7406, 1000);
            } else {
                ToastUtil.showToastById(this.owner.context, R.string.net_error_timeout, 0);
                this.owner.thirdList.setVisibility(View.GONE);
                this.owner.thirdEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (status == 1000) {
            if (this.requestType == 1) {
                this.owner.thirdMessageText.setText(R.string.net_error_server_busy);
                this.owner.handler.sendEmptyMessage(7405);
                this.owner.handler.sendEmptyMessageDelayed(7406, 1000);
            } else {
                ToastUtil.showToastById(this.owner.context, R.string.net_error_server_busy, 0);
                this.owner.thirdList.setVisibility(View.GONE);
                this.owner.thirdEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (status == 1001) {
            if (this.requestType == 1) {
                this.owner.thirdMessageText.setText(R.string.net_error_unavailable);
                this.owner.handler.sendEmptyMessage(7405);
                this.owner.handler.sendEmptyMessageDelayed(7406, 1000);
            } else {
                ToastUtil.showToastById(this.owner.context, R.string.net_error_unavailable, 0);
                this.owner.thirdList.setVisibility(View.GONE);
                this.owner.thirdEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (this.requestType == 1) {
            this.owner.thirdMessageText.setText(R.string.load_failed_retry);
            this.owner.handler.sendEmptyMessage(7405);
            this.owner.handler.sendEmptyMessageDelayed(7406, 1000);
        } else {
            ToastUtil.showToastById(this.owner.context, R.string.load_failed_retry, 0);
        }
        this.owner.thirdListLayout.setVisibility(View.GONE);
    }

    final BookListPage owner;
    /**
     * Set at construction; 1 selects message-bar reporting, and any other value selects toasts and
     * the empty view.
     */
    final int requestType;



    SortListResponseCallback(BookListPage page, int type)
    {
        this.owner = page;
        this.requestType = type;
    }
}
