package com.unicom.woopenoneway;

import android.content.DialogInterface;

/** Network retry dialog: gives up; the screen returns "not paid" (message 17). */
final class NetCancelClickListener implements DialogInterface.OnClickListener {
	private UnicomWoOpenPaymentMainActivity activity;

	NetCancelClickListener(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.eventHandler.sendEmptyMessage(17);
	}
}
