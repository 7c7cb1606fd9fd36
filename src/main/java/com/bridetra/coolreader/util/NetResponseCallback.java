/*
 * Receives the home page's book-list request result and updates BookStoreHomePage. On success it
 * stores the response, compares ReaderUtils.getSelectResponse() with the copy kept in
 * categoryPrefs under "selectpage", saves the new one and hands the data to onDataLoaded. On
 * error, mode decides how the code is reported: a timed hint in the title bar, the full error
 * view, or a toast. The hint timing relies on the page's uiHandler handling MSG_SHOW_SETTING_HINT
 * and MSG_HIDE_SETTING_HINT.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.model.BookListResponse;

class NetResponseCallback implements NetCallback {
    // 1: pull-to-refresh, 2: initial load with error view, otherwise toast on error
    final int mode;
    final BookStoreHomePage owner;

    NetResponseCallback(BookStoreHomePage owner, int i) {
        this.owner = owner;
        this.mode = i;
    }

    public void onNetResponse(int flag, NetResponse responseData, int aux) {
        this.owner.log.debug(" *****zhangsan response***** responseData = " + responseData);
        // The cast comes first, so a response of another type throws ClassCastException before
        // prefs are touched or onDataLoaded runs.
        this.owner.bookStoreData = (BookListResponse) responseData;
        // The cached response is read before it is overwritten, so the comparison below sees the
        // response saved by the previous load.
        String ver = this.owner.categoryPrefs.getString("selectpage", "");
        String curVer = ReaderUtils.getSelectResponse();
        // commit() writes the preference synchronously before returning, so the next load compares
        // against this response.
        this.owner.categoryPrefs.edit().putString("selectpage", curVer).commit();
        // Only pull-to-refresh shows a hint. The hint says nothing changed when the cached response
        // equals the new one; otherwise it reports success. Either way the title bar shows now
        // and hides after 1000 ms.
        if (this.mode == 1) {
            if (ver.equals(curVer)) {
                this.owner.hintText.setText("内容没有更新");
                this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_SHOW_SETTING_HINT);
                this.owner.uiHandler.sendEmptyMessageDelayed(BookStoreHomePage.MSG_HIDE_SETTING_HINT, 1000);
            } else {
                this.owner.hintText.setText("刷新成功");
                this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_SHOW_SETTING_HINT);
                this.owner.uiHandler.sendEmptyMessageDelayed(BookStoreHomePage.MSG_HIDE_SETTING_HINT, 1000);
            }
        }
        // onDataLoaded runs in every mode, after any hint messages have been queued.
        this.owner.onDataLoaded(this.owner.bookStoreData);
    }

    public void onNetResponseErr(int flag, int extra, int errCode, String responseData) {
        this.owner.log.debug(" *****zhangsan response***** responseData = onNetResponseErr");
        this.owner.log.debug(" *****zhangsan response***** responseData = onNetResponseErr" + " errorCode " + errCode);
        // Code 1014 shows the no_data toast whatever the mode. Codes 504, 1000 and 1001 use the
        // timeout, service_error and no_newwork strings, and any other code uses server_error. For
        // each, mode 1 shows the string in the hint bar, mode 2 swaps in the error view, and other
        // modes toast it.
        if (errCode == 1014) {
            ToastUtil.showToastById(this.owner.context, R.string.no_data, 0);
        } else if (errCode == 504) {
            // Example: code 504 in mode 1 puts the timeout string in hintText, shows the bar now
            // and hides it 1000 ms later. The banner is then hidden by the message sent at the
            // end.
            if (this.mode == 1) {
                this.owner.hintText.setText(R.string.timeout);
                this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_SHOW_SETTING_HINT);
                this.owner.uiHandler.sendEmptyMessageDelayed(BookStoreHomePage.MSG_HIDE_SETTING_HINT, 1000);
            } else if (this.mode == 2) {
                // Mode 2 replaces the content with the error view. INVISIBLE keeps the scroll
                // view's layout space.
                this.owner.errorView.setVisibility(View.VISIBLE);
                this.owner.scrollView.setVisibility(View.INVISIBLE);
            } else {
                ToastUtil.showToastById(this.owner.context, R.string.timeout, 0);
            }
        } else if (errCode == 1000) {
            if (this.mode == 1) {
                this.owner.hintText.setText(R.string.service_error);
                this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_SHOW_SETTING_HINT);
                this.owner.uiHandler.sendEmptyMessageDelayed(BookStoreHomePage.MSG_HIDE_SETTING_HINT, 1000);
            } else if (this.mode == 2) {
                this.owner.errorView.setVisibility(View.VISIBLE);
                this.owner.scrollView.setVisibility(View.INVISIBLE);
            } else {
                ToastUtil.showToastById(this.owner.context, R.string.service_error, 0);
            }
        } else if (errCode == 1001) {
            if (this.mode == 1) {
                this.owner.hintText.setText(R.string.no_newwork);
                this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_SHOW_SETTING_HINT);
                this.owner.uiHandler.sendEmptyMessageDelayed(BookStoreHomePage.MSG_HIDE_SETTING_HINT, 1000);
            } else if (this.mode == 2) {
                this.owner.errorView.setVisibility(View.VISIBLE);
                this.owner.scrollView.setVisibility(View.INVISIBLE);
            } else {
                ToastUtil.showToastById(this.owner.context, R.string.no_newwork, 0);
            }
        } else if (this.mode == 1) {
            this.owner.hintText.setText(R.string.server_error);
            this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_SHOW_SETTING_HINT);
            this.owner.uiHandler.sendEmptyMessageDelayed(BookStoreHomePage.MSG_HIDE_SETTING_HINT, 1000);
        } else if (this.mode == 2) {
            this.owner.errorView.setVisibility(View.VISIBLE);
            this.owner.scrollView.setVisibility(View.INVISIBLE);
        } else {
            ToastUtil.showToastById(this.owner.context, R.string.server_error, 0);
        }
        // Every error path, including 1014, hides the banner through MSG_DATA_GOT_FINISHED.
        this.owner.uiHandler.sendEmptyMessage(BookStoreHomePage.MSG_DATA_GOT_FINISHED);
    }

    /**
     * Download status and progress callbacks only log; they change no page state.
     */
    public void onDownLoadStatus(DownloadStatus status, int flag) {
        this.owner.log.debug(" *****zhangsan response***** responseData = onDownLoadStatus");
    }

    public void onDownLoadProgressCurSize(long arg0, long arg1, int arg2) {
        this.owner.log.debug(" *****zhangsan response***** responseData = onDownLoadStatus");
    }
}
