/*
 * Stand-in for the huafubao phone-bill SDK, an outside billing service that is not rebuilt. It
 * takes every order and answers it unpaid: the callback gets type 1 (billing not available) with
 * a message saying so, on the main thread.
 */
package com.huafubao.sdk.core.pay.order;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public class PayOrder {
	private final PayCallback callback;

	public PayOrder(Activity activity, PayCallback callback) {
		this.callback = callback;
	}

	public void submit(final Map order, boolean showProgress) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onError(1, "话费支付不可用，订单 " + order.get("orderId") + " 未支付");
			}
		});
	}
}
