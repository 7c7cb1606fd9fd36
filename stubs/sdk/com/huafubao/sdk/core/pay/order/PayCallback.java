/*
 * Stand-in for the huafubao phone-bill SDK: the callback that gets a payment's error, a type code
 * and a message.
 */
package com.huafubao.sdk.core.pay.order;

public interface PayCallback {
	boolean onError(int type, String errorMsg);
}
