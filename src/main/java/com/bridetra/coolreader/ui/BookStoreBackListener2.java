/*
 * Click handler that finishes the original-list store activity and then plays the zoom-in/zoom-out
 * transition.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.coolreader.R;

class BookStoreBackListener2 implements OnClickListener {
	
	final BookStoreOriginalListActivity activity;

	BookStoreBackListener2(BookStoreOriginalListActivity paramBookStoreOriginalListActivity)
	{
	  this.activity = paramBookStoreOriginalListActivity;
	}

	public void onClick(View paramView)
	{
	  this.activity.finish();
	  // This runs after finish() so these animations replace the default close transition.
	  this.activity.overridePendingTransition(R.anim.zoom_in, R.anim.zoom_out);
	}

}
