package com.unicom.woopenoneway;

import android.app.Activity;
import android.view.View;

/** The success screen's confirm button closes it; the payment screen then reports success. */
final class ConfirmClickListener implements View.OnClickListener {
	private Activity activity;

	ConfirmClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.finish();
	}
}
