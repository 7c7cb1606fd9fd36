/*
 * Callback for payment actions: onResult carries a code and message, onUpdate carries raw data.
 */
package com.bridetra.coolreader.payment;

public interface PaymentListener {
	void onResult(int actionId, int resultCode, String message);
	void onUpdate(int actionId, Object data);
}
