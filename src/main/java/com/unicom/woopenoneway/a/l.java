package com.unicom.woopenoneway.a;

/** The request code under which a caller starts UnicomWoOpenPaymentMainActivity for its result. */
public class l {
	public static final int a = 1001;
}
