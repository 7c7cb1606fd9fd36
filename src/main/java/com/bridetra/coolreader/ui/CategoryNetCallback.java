/*
 * Handles the network results of loading a book store list into BookStoreListActivity, either as a
 * first load or as a refresh, chosen by isRefresh. A non-empty result recreates bookList and gives
 * the list view a fresh BookListAdapter2 over the result. A refresh also sets a status text and
 * posts handler messages 7000 and, a second later, 7001. On most errors a refresh reports through
 * emptyText and those same messages, while a first load shows a toast and finishes the activity.
 * Every callback ends by hiding loadingLayout.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.widget.Toast;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.adapter.BookListAdapter2;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.BookListResponse;
import com.bridetra.coolreader.net.DownloadStatus;
import com.bridetra.coolreader.net.NetCallback;
import com.bridetra.coolreader.protocol.NetResponse;
import com.bridetra.coolreader.util.ReaderUtils;
import com.bridetra.coolreader.util.ToastUtil;

import java.util.ArrayList;

class CategoryNetCallback implements NetCallback {

	CategoryNetCallback(BookStoreListActivity activity, int isRefresh) {
		this.activity = activity;
		this.isRefresh = isRefresh;
	}

	BookStoreListActivity activity = null;
	/**
	 * 1 marks a refresh; any other value is handled as a first load.
	 */
	int isRefresh;

	@Override
    public void onDownLoadProgressCurSize(long rate, long ratio, int paramInt3) {

    	activity.loadingLayout.setVisibility(View.GONE);
        activity.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");

    }

    @Override
    public void onDownLoadStatus(DownloadStatus status, int progress) {
    	activity.loadingLayout.setVisibility(View.GONE);
        activity.logger.debug(" *****lvgaili response***** responseData = onDownLoadStatus");

    }

    @Override
    public void onNetResponse(int type, NetResponse response, int errorCode) {
    	activity.logger.debug(" *****lvgaili onNetResponse***** responseData = "+response);
        

        // Unchecked cast: a response of another type throws ClassCastException before
        // loadingLayout is hidden.
        activity.requestHelper = (BookListResponse) response;
        
        activity.resultList = activity.requestHelper.getBookList();
        // When isEmptyObject rejects the list, only the offline view is shown; a zero-size list
        // that passes the check changes nothing but the loading layout.
        if (!ReaderUtils.isEmptyObject(activity.resultList)) {
            if (activity.resultList.size() > 0) {
            	
            	
            	// bookList is recreated rather than cleared, so anything still holding the old
            	// list keeps its old contents.
            	activity.bookList = new ArrayList<Book2>();
            	
            	// A new adapter over resultList is built each time, so a refresh replaces the
            	// earlier books instead of appending to them.
            	activity.adapter = new BookListAdapter2(activity.context, activity.resultList, activity.listView);
            	activity.listView.setBookAdapter(activity.adapter);
                
            	
            	
                activity.logger.debug("mBookstoreSortPersonList");
                for (int i = 0; i < activity.resultList.size(); i++) {
                	activity.bookList.add(activity.resultList.get(i));
                }
                if (isRefresh == 1) {
                	
                	activity.emptyText.setText("刷新成功");
                	// Message 7000 goes out at once and 7001 after 1000 ms; the activity's handler
                	// decides what both do.
                	activity.handler.sendEmptyMessage(7000);
                	activity.handler.sendEmptyMessageDelayed(7001, 1000);
                }
            }

        } else {
            
            activity.offlineView.setVisibility(View.VISIBLE);
        }

        activity.loadingLayout.setVisibility(View.GONE);

    }

    @Override
    public void onNetResponseErr(int paramInt1, int paramInt2, int errorCode,
            String errorMsg) {
        activity.logger.debug(" *****lvgaili response***** errorCode = "+errorCode);
        // Code 1014 only shows a toast, whatever isRefresh is; it neither touches emptyText nor
        // finishes the activity.
        if (errorCode == 1014) {
            ToastUtil.showToastById(activity.context, R.string.jiuzhong, Toast.LENGTH_SHORT);
        } else if (errorCode == 504) {
        	if (isRefresh == 1) {
        		activity.emptyText.setText(R.string.net_problem);
        		activity.handler.sendEmptyMessage(7000);
            	activity.handler.sendEmptyMessageDelayed(7001, 1000);
        	} else {
        		ToastUtil.showToastById(activity.context, R.string.net_problem, Toast.LENGTH_SHORT);
        		// Outside a refresh the toast is followed by finish(), closing the list screen.
        		activity.finish();
             }
            
        } else if (errorCode == 1000) {
        	if (isRefresh == 1) {
        		activity.emptyText.setText(R.string.server_busy);
        		activity.handler.sendEmptyMessage(7000);
            	activity.handler.sendEmptyMessageDelayed(7001, 1000);
            } else {
            	ToastUtil.showToastById(activity.context, R.string.server_busy, Toast.LENGTH_SHORT);
            	activity.finish();
            }
            
        } else if (errorCode == 1001) {
            if (isRefresh == 1) {
            	activity.emptyText.setText(R.string.no_network);
            	activity.handler.sendEmptyMessage(7000);
            	activity.handler.sendEmptyMessageDelayed(7001, 1000);
            } else {
            	ToastUtil.showToastById(activity.context, R.string.no_network, Toast.LENGTH_SHORT);
            	activity.finish();
            }
        } else {
        	           
        	if (isRefresh == 1) {
        		activity.emptyText.setText(R.string.offline_load);
        		activity.handler.sendEmptyMessage(7000);
            	activity.handler.sendEmptyMessageDelayed(7001, 1000);
        	} else {
        		ToastUtil.showToastById(activity.context, R.string.offline_load, Toast.LENGTH_SHORT);
        		activity.finish();
        	}
        }

        // Runs on every error path, including after finish().
        activity.loadingLayout.setVisibility(View.GONE);

    }

}
