/*
 * Recolors the recharge button's text on the Alipay recharge screen when a key event with code 0
 * or 1 reaches the view this listener is attached to.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class AlipayAmountKeyListener implements View.OnKeyListener {

	final AlipayRechargeActivity activity;

	AlipayAmountKeyListener(AlipayRechargeActivity activiy) {
		this.activity = activiy;
	}

	
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == 0) {
			activity.rechargeButton.setTextColor(Color.parseColor(""));
		} else if (keyCode == 1) {

			activity.rechargeButton.setTextColor(Color.parseColor(""));
		}
		// Returning false leaves the key event unconsumed, so the view still handles it normally.
		return false;
	}

}
