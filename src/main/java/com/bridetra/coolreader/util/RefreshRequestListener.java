/*
 * Pull-to-refresh hook for the category scroll view: each completed pull starts a RefreshRunnable
 * on a new thread, holding the RefreshHandler that CategoryView provides.
 */
package com.bridetra.coolreader.util;

import android.os.Handler;

import com.bridetra.coolreader.ui.ActionCallback;

class RefreshRequestListener implements ActionCallback {
	  final CategoryView owner;

 final Handler handler;
	  RefreshRequestListener(CategoryView owner, Handler handler) {
	    this.owner = owner;
		this.handler = handler;
	  }

	  @Override
	  public void onDone() {
	    new Thread(new RefreshRunnable(this)).start();
	  }
}
