package com.unicom.woopenoneway;

import android.content.DialogInterface;

/** Network retry dialog: tries the user check (step 1001) again. */
final class NetRetryClickListener implements DialogInterface.OnClickListener {
	private UnicomWoOpenPaymentMainActivity activity;

	NetRetryClickListener(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		new Thread(this.activity.retryTask).start();
	}
}
