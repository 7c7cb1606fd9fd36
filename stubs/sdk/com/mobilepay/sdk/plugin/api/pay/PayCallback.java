/*
 * Stand-in for the mobilepay phone-bill SDK: the callback that gets a payment's outcome, a channel
 * code and a message.
 */
package com.mobilepay.sdk.plugin.api.pay;

public interface PayCallback {
	boolean onPayResult(int payChannel, String message);
}
