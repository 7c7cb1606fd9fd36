/*
 * Refreshes the book store list off the UI thread. After a one-second pause, it builds a list URL
 * from the activity's column, top and date types, with a start offset of page times pageSize, and
 * passes it to loadBooksAt. Back on the UI thread, it notifies the adapter and completes the
 * list's refresh.
 */
package com.bridetra.coolreader.ui;

import android.os.AsyncTask;

import com.bridetra.coolreader.parser.ServiceLocator;
import com.bridetra.coolreader.util.ReaderUtils;

class PageLoadTask extends AsyncTask<Void, Void, Void> {

	PageLoadTask(BookStoreRefreshCallback callback) {
		this.callback = callback;
	}

	BookStoreRefreshCallback callback = null;
	
	@Override
    protected Void doInBackground(Void... params) {
        try {
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        try{
            callback.activity.logger.debug("pageid + =="+callback.activity.page);
            // With page "2" and pageSize "10" the offset is 20. A non-numeric value skips the
            // load, yet onPostExecute still completes the refresh.
            int pageId = Integer.parseInt(callback.activity.page)*Integer.parseInt(BookStoreListActivity.pageSize);
            
            String url = ServiceLocator.getRequestBuilder().buildUrl(callback.activity.columnType, callback.activity.topType, 
            		callback.activity.dateType, "1", String.valueOf(pageId));
            callback.activity.loadBooksAt(url, 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
         
        
        return null;
    }
    
    protected void showResult(Void result) {
        // Without an adapter, neither the data notification nor onRefreshComplete happens.
        if (!ReaderUtils.isEmptyObject(callback.activity.adapter)) {
        	callback.activity.adapter.notifyDataSetChanged();
        	callback.activity.listView.onRefreshComplete();
        }
    }
    
    @Override
    protected void onPostExecute(Void result) { // on ui thread!
        showResult(result);
    }
    
    
}
