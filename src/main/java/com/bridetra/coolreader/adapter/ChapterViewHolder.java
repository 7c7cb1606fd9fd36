/*
 * Caches a chapter row's title view and icon, kept as tag.
 */
package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChapterViewHolder {
	TextView titleView;
	ImageView icon;
}
