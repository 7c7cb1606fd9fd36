/*
 * On refresh, starts a PageLoadTask that fetches books for the owning BookStoreListActivity.
 */
package com.bridetra.coolreader.ui;

class BookStoreRefreshCallback implements ActionCallback2 {

	BookStoreRefreshCallback(BookStoreListActivity activity) {
		this.activity = activity;
	}

	BookStoreListActivity activity = null;


	@Override
    public void onRefresh() {
        new PageLoadTask(this).execute();
    }
}
