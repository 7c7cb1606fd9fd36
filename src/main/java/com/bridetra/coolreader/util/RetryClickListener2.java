/*
 * Default retry action of the category screen. When online it hides the empty view, shows the
 * scroll view and spinner, and starts RefreshTask on a new thread; clicks while offline do
 * nothing.
 */
package com.bridetra.coolreader.util;

import android.view.View;

import com.bridetra.coolreader.dialog.NetworkUtil;

class RetryClickListener2 implements View.OnClickListener {
	  final CategoryView owner;

	  RetryClickListener2(CategoryView owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void onClick(View v) {
	    if (((NetworkUtil.isNetworkAvailable(owner.context)))) {
	      owner.emptyView.setVisibility(View.GONE);
	      owner.scrollView.setVisibility(View.VISIBLE);
	      owner.loadingLayout.setVisibility(View.VISIBLE);
	      new Thread(new RefreshTask(this)).start();
	    }
	  }
}
