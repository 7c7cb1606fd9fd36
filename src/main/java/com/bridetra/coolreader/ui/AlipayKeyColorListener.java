/*
 * Key listener for the Alipay recharge screen that turns its pay button's text white while a key
 * is down and brown again on key up. Returning false leaves the event unconsumed, so the button's
 * normal key handling still runs.
 */
package com.bridetra.coolreader.ui;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

class AlipayKeyColorListener implements View.OnKeyListener {
	final AlipayRechargeActivity activity;

	AlipayKeyColorListener(AlipayRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (KeyEvent.ACTION_DOWN == event.getAction()) {
			activity.payButton.setTextColor(Color.parseColor("#ffffff"));
		} else if (KeyEvent.ACTION_UP == event.getAction()) {
			activity.payButton.setTextColor(Color.parseColor("#60503c"));
		}
		return false;
	}

}
