/*
 * Recolors the pay button's text on the WoPlus recharge screen when a key event with code 0 or 1
 * reaches the view this listener is attached to.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class WoPlusAmountKeyListener implements View.OnKeyListener {

	final WoPlusRechargeActivity activity;

	WoPlusAmountKeyListener(WoPlusRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == 0) {
			activity.payButton.setTextColor(Color.parseColor(""));
		} else if (keyCode == 1) {
			activity.payButton.setTextColor(Color.parseColor(""));
		}
		// Returning false leaves the key event unconsumed, so the view still handles it normally.
		return false;
	}

}
