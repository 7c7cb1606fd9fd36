package com.unicom.woopenoneway;

import android.view.View;

/** The title bar's back button: the screen returns "not paid" (message 17). */
final class BackClickListener3 implements View.OnClickListener {
	private UnicomWoOpenPaymentMainActivity activity;

	BackClickListener3(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.eventHandler.sendEmptyMessage(17);
	}
}
