/*
 * Cached child views of one book list row, so getView skips repeated findViewById lookups.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BookViewHolder2 {
		ImageView cover ; 
		TextView title;
		TextView tag ; 
		TextView category ; 
		TextView label ; 
		TextView author ; 
		TextView chapters; 
		ImageView badge ; 
		/**
		 * Returns the author view's current text, which BookListAdapter2 sets to the book id.
		 */
		public String getAuthor(){
			return author.getText().toString();
		}
}
