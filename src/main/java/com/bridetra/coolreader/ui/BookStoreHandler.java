/*
 * Main-thread handler for the store list's empty-state layout: message 7000 shows it, 7001 hides
 * it only if it is visible, and every other code is logged and ignored.
 */
package com.bridetra.coolreader.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class BookStoreHandler extends Handler {
	
	final BookStoreListActivity activity;

	BookStoreHandler(BookStoreListActivity paramBookStoreListActivity)
	{
	  this.activity = paramBookStoreListActivity;
	}

	public void handleMessage(Message paramMessage)
	{
	  this.activity.logger.debug("mHandler  msg.what = " + paramMessage.what);
	  switch (paramMessage.what)
	  {
	  default:
		return;
	  case 7001:
		  // The visibility check skips a redundant setVisibility call when the layout is already
		  // hidden.
		  if (this.activity.emptyLayout.getVisibility() == View.VISIBLE){
			  this.activity.emptyLayout.setVisibility(View.GONE);
		  }
		  break;
	  case 7000:
		  this.activity.emptyLayout.setVisibility(View.VISIBLE);
	  }
	}

}
