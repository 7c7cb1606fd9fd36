package com.unicom.woopenoneway;

/**
 * Waits for the send report of the upstream SMS; when none came in time, the SMS counts as failed
 * (message 15).
 */
final class SmsWaitRunnable implements Runnable {
	private static final long WAIT_MS = 30000L;

	private UnicomWoOpenPaymentMainActivity activity;

	SmsWaitRunnable(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			Thread.sleep(WAIT_MS);
		} catch (InterruptedException e) {
			return;
		}
		if (!this.activity.smsPending) {
			UnicomWoOpenPaymentMainActivity.setSmsPending(this.activity, true);
			this.activity.eventHandler.sendEmptyMessage(15);
		}
	}
}
