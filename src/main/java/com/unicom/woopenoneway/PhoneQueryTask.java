package com.unicom.woopenoneway;

/** Queries the payment server for the number that the upstream SMS came from (step 1002). */
final class PhoneQueryTask implements Runnable {
	private UnicomWoOpenPaymentMainActivity activity;

	PhoneQueryTask(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UnicomWoOpenPaymentMainActivity.queryPhoneBySms(this.activity);
	}
}
