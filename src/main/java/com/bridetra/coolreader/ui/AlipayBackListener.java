/*
 * Click handler that finishes the recharge activity it was given and then plays the
 * zoom-in/zoom-out transition.
 */
package com.bridetra.coolreader.ui;

import android.view.View;
import android.view.View.OnClickListener;

import com.bridetra.coolreader.R;

class AlipayBackListener implements OnClickListener {
	final AlipayRechargeActivity activity;

	AlipayBackListener(AlipayRechargeActivity paramAlipayRechargeActivity) {
		this.activity = paramAlipayRechargeActivity;
	}

	public void onClick(View paramView) {
		this.activity.finish();
		// This must come after finish() so the zoom pair replaces the default exit animation.
		this.activity.overridePendingTransition(R.anim.zoom_in,
				R.anim.zoom_out);
	}

}
