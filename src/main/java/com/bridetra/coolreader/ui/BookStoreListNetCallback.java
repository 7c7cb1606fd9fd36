/*
 * Receives the network results of loading the next page of a book store list and writes directly
 * into the owning BookStoreListActivity's fields and footer views. Every callback hides the
 * footer's loading indicator and shows its text, so the footer returns to its idle look after
 * progress, success or failure. New books are appended to both the activity's bookList and its
 * adapter, and the page counter then advances.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

class BookStoreListNetCallback implements NetCallback {

	BookStoreListNetCallback(BookStoreListActivity activity) {
		this.activity = activity;
	}

	BookStoreListActivity activity = null;

	/**
	 * Both progress callbacks ignore their arguments and treat any report as the end of waiting,
	 * resetting the footer.
	 */
	@Override
    public void onDownLoadProgressCurSize(long rate, long ratio, int paramInt3) {
        activity.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");
        activity.footerLoading.setVisibility(View.GONE);
        activity.footerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDownLoadStatus(DownloadStatus status, int progress) {
        activity.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");
        activity.footerLoading.setVisibility(View.GONE);
        activity.footerText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNetResponse(int type, NetResponse response, int errorCode) {
        activity.logger.debug(" *****lvgaili onNetResponse***** responseData = "+response);
        
        
        // The cast is unchecked, so the request must be one that answers with a BookListResponse,
        // or a ClassCastException is thrown before the footer is reset.
        activity.requestHelper = (BookListResponse) response;
        activity.resultList = activity.requestHelper.getBookList();

        activity.footerLoading.setVisibility(View.GONE);
        activity.footerText.setVisibility(View.VISIBLE);
        if (!ReaderUtils.isEmptyObject(activity.resultList)) {
            if (activity.resultList.size() <= 0) {
                
                ToastUtil.showToast(activity.context, "没有更多内容了", Toast.LENGTH_SHORT);
                // Taking the footer view off the list happens only for a zero-size list that
                // isEmptyObject did not reject.
                activity.listView.removeFooterView(activity.footerView);
            } else {
                // page is kept as a decimal string: "3" is parsed, becomes 4 and is stored back as
                // "4". A non-numeric page throws NumberFormatException here, before any book is
                // added.
                int pageid = Integer.parseInt(activity.page);
                pageid = pageid + 1;
                activity.page = pageid + "";

                // bookList and the adapter are filled separately and must receive the same books
                // to stay in step.
                for (int i = 0; i < activity.resultList.size(); i++) {
                	activity.bookList.add(activity.resultList.get(i));
                }
                activity.adapter.addBooks(activity.resultList);

                ToastUtil.showToast(activity.context, "成功为您加载了" + activity.resultList.size() + "本书", Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onNetResponseErr(int paramInt1, int paramInt2, int errorCode,
            String errorMsg) {
        activity.logger.debug(" *****lvgaili response***** responseData = onNetResponseErr");
        
        // Each listed error code maps to its own string resource toast; any other code falls back
        // to offline_load.
        if (errorCode == 1014) {
            ToastUtil.showToastById(activity.context, R.string.jiuzhong, Toast.LENGTH_SHORT);
        } else if (errorCode == 504) {
            ToastUtil.showToastById(activity.context, R.string.net_problem, Toast.LENGTH_SHORT);
        } else if (errorCode == 1000) {
            ToastUtil.showToastById(activity.context, R.string.server_busy, Toast.LENGTH_SHORT);
        } else if (errorCode == 1001) {
            ToastUtil.showToastById(activity.context, R.string.no_network, Toast.LENGTH_SHORT);
        } else {
            
            ToastUtil.showToastById(activity.context, R.string.offline_load, Toast.LENGTH_SHORT);
        }
        activity.footerLoading.setVisibility(View.GONE);
        activity.footerText.setVisibility(View.VISIBLE);
    }

}
