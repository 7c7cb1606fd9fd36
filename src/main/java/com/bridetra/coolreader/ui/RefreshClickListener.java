/*
 * Retry click for BookStoreListActivity: with a network it shows loadingLayout and runs a
 * BookListLoader on a new thread; offline, the click does nothing.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;

class RefreshClickListener implements View.OnClickListener {
	
	BookStoreListActivity activity;

	RefreshClickListener(BookStoreListActivity activity) {
		this.activity = activity;
	}


	@Override
    public void onClick(View v) {

        if (NetworkUtil.isNetworkAvailable(activity.context)) {
        	activity.loadingLayout.setVisibility(View.VISIBLE);
            new Thread(new BookListLoader(this)).start();
        }

    }

}
