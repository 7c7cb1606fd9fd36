/*
 * Cached child views of one rank row, filled once at inflation.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BookRankViewHolder {
	ImageView cover ;
	TextView title ;
	TextView readerCount ;
	TextView author ;
}
