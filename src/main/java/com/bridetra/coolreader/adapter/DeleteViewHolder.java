/*
 * Public cached checkbox and title of one delete-list row.
 */
package com.bridetra.coolreader.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class DeleteViewHolder {
	
	 	public CheckBox checkBox;
	    public TextView title;
	
}
