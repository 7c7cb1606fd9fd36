/*
 * Cached child views of one bottom list row.
 */
package com.bridetra.coolreader.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomViewHolder {
	LinearLayout layout; 
	TextView title;
	TextView description;
	TextView tag ; 
	TextView author;
	
	/**
	 * Returns the author view's text, which BookstoreBottomAdapter sets to the book id.
	 */
	public String getAuthor(){			
		return author.getText().toString();
	}
}
