/*
 * Back handler for BookStoreListActivity: it finishes the activity, then overrides the exit
 * transition with fade-left-in and fade-right-out.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

import com.bridetra.coolreader.R;

class BookStoreBackListener implements View.OnClickListener {

	BookStoreBackListener(BookStoreListActivity activity) {
		this.activity = activity;
	}

	BookStoreListActivity activity = null;


	@Override
    public void onClick(View v) {
    	activity.finish();
    	activity.overridePendingTransition(R.anim.fade_left_in, R.anim.fade_right_out);
    }

}
