package com.unicom.woopenoneway;

import android.view.View;

import com.unicom.woopenoneway.util.DialogUtil;
import com.unicom.woopenoneway.util.ResourceLookup;

/**
 * The pay button: starts one payment (steps 1007 and 1008) while none runs; the failure screen's
 * "pay again" allows the next one.
 */
final class PayClickListener implements View.OnClickListener {
	private UnicomWoOpenPaymentMainActivity activity;

	PayClickListener(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!this.activity.payAllowed) {
			return;
		}
		UnicomWoOpenPaymentMainActivity.setPayAllowed(this.activity, false);
		if (!this.activity.progressDialog.isShowing()) {
			DialogUtil.showProgress(this.activity.getResources().getString(
					ResourceLookup.getIdentifier(this.activity, "unicom_paying", "string")),
					this.activity.progressDialog, this.activity);
		}
		new Thread(this.activity.signCheckTask).start();
	}
}
