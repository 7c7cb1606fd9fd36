/*
 * Holds one row's views so that ButtonClickListener can read and relabel the row button.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	TextView title;
	TextView author;
	TextView status;
	ImageView cover;
	TextView button;

	public String getStatus() {
		return status.getText().toString();
	}
}
