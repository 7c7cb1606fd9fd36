package com.bridetra.coolreader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a category row so getView can rebind recycled rows without lookups.
 */
public class CategoryViewHolder {
	TextView name ; 
	TextView summary;
	ImageView divider;
	ImageView background;
}
