/*
 * Runs on the thread that RetryClickListener2 starts and requests categories with mode 2, so a
 * failure brings back the empty view.
 */
package com.bridetra.coolreader.util;

import com.bridetra.coolreader.parser.ServiceLocator;

class RefreshTask implements Runnable {
	  final RetryClickListener2 listener;

	  RefreshTask(RetryClickListener2 listener) {
	    this.listener = listener;
	  }

	  @Override
	  public void run() {
	    String url = ServiceLocator.getRequestBuilder().buildCategoryRequest();
	    listener.owner.requestCategories(url, 2);
	  }

}
