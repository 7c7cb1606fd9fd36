package com.unicom.woopenoneway;

import com.unicom.woopenoneway.util.AppLogger;
import com.unicom.woopenoneway.util.NetworkUtil;

/**
 * The second of the three ways to the user's number: the number that the SDK kept for this SIM
 * ("payment_playerid", valid while "payment_playersi" is the SIM's IMSI). Ends its stage with
 * message 19.
 */
final class UniqueCodeTask implements Runnable {
	private UnicomWoOpenPaymentMainActivity activity;

	UniqueCodeTask(UnicomWoOpenPaymentMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String phone = AppLogger.getSavedValue(this.activity, "payment_playerid");
		String imsi = NetworkUtil.getImsi(this.activity);
		if (phone.length() == 11 && !"".equals(imsi)
				&& imsi.equals(AppLogger.getSavedValue(this.activity, "payment_playersi"))) {
			this.activity.secondPhone = phone;
			this.activity.hasSecondPhone = true;
			this.activity.phoneCount++;
		}
		this.activity.eventHandler.sendEmptyMessage(19);
	}
}
