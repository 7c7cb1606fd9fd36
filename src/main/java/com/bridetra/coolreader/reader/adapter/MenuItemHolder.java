/*
 * Holds a menu row's icon and label views for recycled rows.
 */
package com.bridetra.coolreader.reader.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder
{
	ImageView icon;
	TextView label;
}
