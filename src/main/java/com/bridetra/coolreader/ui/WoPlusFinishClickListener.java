/*
 * Click handler that finishes the recharge activity and then sets its exit transition; the
 * transition is set right after finish so it applies to this exit.
 */
package com.bridetra.coolreader.ui;

import android.view.View;

import com.bridetra.coolreader.R;

class WoPlusFinishClickListener implements View.OnClickListener {

	final WoPlusRechargeActivity activity;

	WoPlusFinishClickListener(WoPlusRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.activity_in,
				R.anim.activity_out);
	}
}
