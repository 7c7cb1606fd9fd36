/*
 * Holds one search tag's text, enabled flag and index, and builds its BookStoreSearchTagView on
 * construction. The view starts hidden, single-line, centred and clickable, takes its colour from
 * the content view, is wired to SearchTagClickListener and is added to the content view at once.
 */
package com.bridetra.coolreader.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

/**
 * 用来初始化Tag
 */
class SearchTagItem {
	
	public String tagText;     //文本内容
	public boolean enabled;  //是否可用
	public int selectedIndex; //对应的索引
	
	final BookStoreSearchContentView view;
	public BookStoreSearchTagView tagView;

	public SearchTagItem(BookStoreSearchContentView paramBookStoreSearchContentView, Context paramContext)
	{
	  this.view = paramBookStoreSearchContentView;
	  // Defaults are -1 for the index, enabled true and empty text until the content view assigns
	  // them.
	  this.selectedIndex = -1;
	  this.enabled = true;
	  this.tagText = "";
	  this.tagView = null;
	  
	  this.tagView = new BookStoreSearchTagView(paramContext);
	  // The tag starts GONE and is invisible until the content view shows it.
	  this.tagView.setVisibility(View.GONE);
	  this.tagView.setTextAppearance(paramContext, android.R.style.TextAppearance_Large);
	  // This is set after setTextAppearance so size 14 overrides the size from the Large
	  // appearance.
	  this.tagView.setTextSize(14.0F);
	  this.tagView.setTextColor(paramBookStoreSearchContentView.tagTextColor);
	  this.tagView.setClickable(true);
	  this.tagView.setSingleLine(true);
	  this.tagView.setGravity(Gravity.CENTER);
	  this.tagView.setOnClickListener(new SearchTagClickListener(this, paramBookStoreSearchContentView));
	  
	  paramBookStoreSearchContentView.addView(this.tagView);
	}

}
