/*
 * Wraps the activity's static requestPayment call in a Runnable so it can run wherever a Runnable
 * is accepted, such as a new Thread.
 */
package com.unicom.woopenoneway;

final class ActivityTaskRunnable implements Runnable {
    private UnicomWoOpenPaymentMainActivity activity;

	ActivityTaskRunnable(UnicomWoOpenPaymentMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        UnicomWoOpenPaymentMainActivity.requestPayment(this.activity);
    }
}
