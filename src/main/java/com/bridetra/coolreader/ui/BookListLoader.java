/*
 * Runnable that rebuilds the list request URL from the owning activity's column, ranking, date and
 * current page, then has the activity load it at position 0.
 */
package com.bridetra.coolreader.ui;

import com.bridetra.coolreader.parser.ServiceLocator;

class BookListLoader  implements Runnable {

    final RefreshClickListener owner;

    BookListLoader(RefreshClickListener paramRefreshClickListener)
    {
      this.owner = paramRefreshClickListener;
    }

    public void run()
    {
      // This uses the current page as stored, not page + 1, so the page already shown is requested
      // again.
      String request = ServiceLocator.getRequestBuilder().buildUrl(owner.activity.columnType, owner.activity.topType, owner.activity.dateType, 
    		  owner.activity.page, BookStoreListActivity.pageSize);
      
      this.owner.activity.loadBooksAt(request, 0);
    }
  }
