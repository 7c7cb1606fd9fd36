/*
 * Caches a price cell's title view, stored as the cell's tag.
 */
package com.bridetra.coolreader.adapter;

import android.widget.TextView;

public class AltPriceHolder {
	final AltPriceAdapter owner;
	TextView titleView;
	public AltPriceHolder(AltPriceAdapter owner){
		this.owner = owner;
	}
}
