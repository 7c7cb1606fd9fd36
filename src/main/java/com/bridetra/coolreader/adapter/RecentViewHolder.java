/*
 * Cached child views of one recent-book row.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class RecentViewHolder {	
	ImageView cover ; 
	TextView title;
	TextView author;
	TextView description ; 
	/**
	 * Returns the author view's text, which RecentBookAdapter sets to the book id.
	 */
	public String getAuthor(){			
		return author.getText().toString();
	}
}
