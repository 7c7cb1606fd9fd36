/*
 * Data observer that makes LinearLayoutForListView rebuild its child views whenever the adapter
 * reports onChanged.
 */
package com.bridetra.coolreader.ui;

import android.database.DataSetObserver;

class LinearLayoutDataObserver extends DataSetObserver {
	final LinearLayoutForListView view;

	LinearLayoutDataObserver(LinearLayoutForListView paramLinearLayoutForListView)
	{
	  this.view = paramLinearLayoutForListView;
	}

    public void onChanged()
    {
      this.view.rebuildViews();
    }
}
