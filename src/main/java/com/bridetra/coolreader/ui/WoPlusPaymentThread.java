/*
 * Background thread that waits one second and then asks the user service to refresh the user's
 * info for the recharge activity; an interrupt during the wait skips the refresh.
 */
package com.bridetra.coolreader.ui;

import com.bridetra.coolreader.payment.UserService;

class WoPlusPaymentThread extends Thread {

	final WoPlusRechargeActivity activity;

	WoPlusPaymentThread(WoPlusRechargeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			sleep(1000);
			UserService.getUserServiceInterface().refreshUserInfo(activity);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}
