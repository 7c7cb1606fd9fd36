/*
 * Runs the sale tab's pull-to-refresh. In the background it waits one second, then requests page 1
 * sized to cover every sale page loaded so far. On the UI thread it notifies saleAdapter and ends
 * the list's refresh state.
 */
package com.bridetra.coolreader.util;

import android.os.AsyncTask;

import com.bridetra.coolreader.parser.ServiceLocator;

class SaleLoadMoreTask extends AsyncTask<Void, Void, Void> {

    final SaleRefreshListener refreshListener;

    SaleLoadMoreTask(SaleRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    protected Void fetchMore(Void... params) {
        try {
            // An interrupted sleep is printed and the fetch still goes ahead.
            Thread.sleep(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {


            // For example, salePage "2" with page size "10" gives 20, so a single page-1 request
            // returns both pages. A non-numeric page string throws NumberFormatException, which is
            // printed and skips the request.
            int pageSize = Integer
                    .parseInt(refreshListener.owner.salePage)
                    * Integer.parseInt(BookRankView.pageSize);
            refreshListener.owner.lastRequestUrl = ServiceLocator.getRequestBuilder()
                    .buildUrl("0", refreshListener.owner.sortKey,
                            refreshListener.owner.sortOrder, "1", pageSize + "");
            refreshListener.owner.fetchBooksPage(refreshListener.owner.lastRequestUrl, 1);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void showResult(Void result) {
        // When isEmptyObject reports no adapter, neither call is made and the refresh state is
        // left as it is.
        if (!CommonUtils.isEmptyObject(refreshListener.owner.saleAdapter)) {
            refreshListener.owner.saleAdapter.notifyDataSetChanged();
            refreshListener.owner.saleList.onRefreshComplete();
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchMore(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        showResult(result);
    }
}
