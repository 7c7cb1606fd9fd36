/*
 * Groups a container layout with title and subtitle text views.
 */
package com.bridetra.coolreader.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

public class LabelHolder {
	LinearLayout container;
	TextView titleView;
	TextView subtitleView;
}
