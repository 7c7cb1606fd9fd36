/*
 * Click handler that forwards each click to the layout's itemClickListener only when one is set,
 * so a listener can be attached or cleared at any time.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

class LinearLayoutClickListener implements OnClickListener {
	final LinearLayoutForListView view;

	LinearLayoutClickListener(LinearLayoutForListView paramLinearLayoutForListView) {
		this.view = paramLinearLayoutForListView;
	}

	public void onClick(View paramView) {
		if (this.view.itemClickListener != null)
			this.view.itemClickListener.onClick(paramView);
	}

}
