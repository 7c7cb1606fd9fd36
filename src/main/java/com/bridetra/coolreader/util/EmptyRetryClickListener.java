/*
 * Retry action used when the category screen started with no cache and no network. Once online, it
 * swaps the empty view for the spinner and requests categories with mode 0; clicks while offline
 * do nothing.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;
import com.bridetra.coolreader.parser.ServiceLocator;

class EmptyRetryClickListener implements View.OnClickListener {
	  final CategoryView owner;

	  EmptyRetryClickListener(CategoryView owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void onClick(View v) {
	    if (((NetworkUtil.isNetworkAvailable(owner.context)))) {
	      owner.emptyView.setVisibility(View.GONE);
	      owner.scrollView.setVisibility(View.VISIBLE);
	      owner.loadingLayout.setVisibility(View.VISIBLE);
	      String s = ServiceLocator.getRequestBuilder().buildCategoryRequest();
	      owner.requestCategories(s, 0);
	    }
	  }
}
