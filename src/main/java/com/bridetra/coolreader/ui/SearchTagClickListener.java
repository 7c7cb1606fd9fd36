/*
 * Click handler for a search tag. It reads the tag text stored as the clicked view's tag and
 * passes the view and text to the content view's listener when one is set.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

class SearchTagClickListener implements OnClickListener {
	final SearchTagItem holder;
	final BookStoreSearchContentView view;

	SearchTagClickListener(SearchTagItem paramSearchTagItem,
			BookStoreSearchContentView paramBookStoreSearchContentView) {
		this.holder = paramSearchTagItem;
		this.view = paramBookStoreSearchContentView;
	}

	public void onClick(View paramView) {
		// Tag views keep their text as a String tag; any other tag type fails this cast.
		String str = (String) paramView.getTag();
		if (this.holder.view.listener != null)
			this.holder.view.listener.onTagClick(paramView, str);
	}

}
