/*
 * Caches a price cell's title view, kept as its tag.
 */
package com.bridetra.coolreader.adapter;

import android.widget.TextView;

public class PriceHolder {
	final PriceAdapter owner;
	TextView titleView;
	public PriceHolder(PriceAdapter owner){
		this.owner = owner;
	}
}
