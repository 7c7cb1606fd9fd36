/*
 * Pull-to-refresh hook for the first book list: every refresh starts a new BookListFetchTask bound
 * to this listener.
 */
package com.bridetra.coolreader.util;

import com.bridetra.coolreader.ui.ActionCallback2;

class FirstListRefreshListener implements ActionCallback2 {
	  final BookListPage owner;

	  FirstListRefreshListener(BookListPage owner) {
	    this.owner = owner;
	  }

	  @Override
	  public void onRefresh() {
	    new BookListFetchTask(this).execute(new Void[0]);
	  }
}
