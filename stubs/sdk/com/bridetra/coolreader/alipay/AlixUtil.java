/*
 * Stand-in for the app's bridge to the Alipay secure payment plugin, an outside billing service
 * that is not rebuilt. It takes every order and answers it unpaid: the handler gets message 1 with
 * a result whose resultStatus is 4000 (payment failed).
 */
package com.bridetra.coolreader.alipay;

import android.app.Activity;
import android.os.Handler;

public class AlixUtil {
	static final String UNPAID = "resultStatus={4000};memo={stand-in: not paid};result={}";

	private final Handler handler;

	public AlixUtil(Activity activity, Handler handler) {
		this.handler = handler;
	}

	/** The plugin is there (this stand-in), so the app may go on to ask for an order. */
	public boolean initAlipayContext() {
		return new MobileSecurePayHelper(null).isMobile_spExist();
	}

	public void pay(String orderInfo) {
		handler.sendMessage(handler.obtainMessage(1, UNPAID));
	}
}
