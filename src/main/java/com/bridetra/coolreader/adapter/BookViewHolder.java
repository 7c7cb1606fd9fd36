/*
 * Holds a book cell's views. getTitle reads the title text currently shown, so the holder must
 * already be bound.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BookViewHolder {
	TextView firstInfo;
	TextView secondInfo;
	TextView thirdInfo;
	
	TextView titleView;
	ImageView coverView;
	TextView badge;
	
	public String getTitle() {
		return this.titleView.getText().toString();
	}
}
