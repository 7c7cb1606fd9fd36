package com.unicom.woopenoneway;

/**
 * Message 11: asks the payment server for the number that sent the upstream SMS (step 1002),
 * again after each failed try.
 */
final class PaymentTask implements Runnable {
	private UnicomWoOpenPaymentMainActivity activity;

	PaymentTask(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		UnicomWoOpenPaymentMainActivity.queryPhoneBySms(this.activity);
	}
}
