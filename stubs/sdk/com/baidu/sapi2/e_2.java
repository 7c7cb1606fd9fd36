/*
 * Stand-in for the Baidu sign-in SDK (sapi2): the callback through which a sign-in or captcha
 * request reports its result code and result object.
 */
package com.baidu.sapi2;

public interface e_2 {
	void a(int resultCode, Object result);
}
