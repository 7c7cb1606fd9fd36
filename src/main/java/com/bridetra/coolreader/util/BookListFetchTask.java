/*
 * Reloads the first list in the background after a one-second pause, asking for every item loaded
 * so far in a single request. It then refreshes that list's adapter on the UI thread. The raw
 * AsyncTask overrides only cast their arguments and hand off to fetchBookList and showBookList.
 */
package com.bridetra.coolreader.util;

import android.os.AsyncTask;

import com.bridetra.coolreader.parser.ServiceLocator;

class BookListFetchTask extends AsyncTask {

    /**
     * The page's state is reached only through its owner field, whose first-list fields are read
     * and written here.
     */
    final FirstListRefreshListener host;

    BookListFetchTask(FirstListRefreshListener pageHost) {
        super();

        this.host = pageHost;
    }

    protected Void fetchBookList(Void[] params) {
        try {
            // If the pause is interrupted, the stack trace is printed and the reload goes ahead
            // anyway.
            Thread.sleep(1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Reload every page fetched so far as one single page
            int count = Integer.parseInt(this.host.owner.firstPage)
                    * Integer.parseInt(BookListPage.pageSize);
            this.host.owner.requestUrl = ServiceLocator.getInstance().buildUrl(this.host.owner.firstKey,
                            this.host.owner.firstTitle,
                            this.host.owner.firstExtra, "1", count + "");
            this.host.owner.loadFirstPage(this.host.owner.requestUrl, 1);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void showBookList(Void result) {
        // The adapter is notified and the pull refresh on firstList is ended only when an adapter
        // exists; otherwise the refresh indicator is left untouched.
        if (!CommonUtils.isEmptyObject(this.host.owner.firstAdapter)) {
            this.host.owner.firstAdapter.notifyDataSetChanged();
            this.host.owner.firstList.onRefreshComplete();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.fetchBookList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.showBookList((Void) result);
    }
}
