/*
 * Back handler for BookStoreCategoryListActivity: it finishes the activity, then overrides its
 * exit transition with fade-left-in and fade-right-out.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

import com.bridetra.coolreader.R;

class CategoryBackListener implements View.OnClickListener {
	
	BookStoreCategoryListActivity activity = null;

	CategoryBackListener(BookStoreCategoryListActivity activity) {
		this.activity = activity;
	}


	@Override
    public void onClick(View v) {
    	activity.finish();
    	activity.overridePendingTransition(R.anim.fade_left_in, R.anim.fade_right_out);
    }

}
