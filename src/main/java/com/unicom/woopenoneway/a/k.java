package com.unicom.woopenoneway.a;

import com.unicom.woopenoneway.util.RsaUtil;

/**
 * The caller's check of a payment result: true when sign is the payment server's signature of
 * data under its public key.
 */
public class k {
	public static boolean a(byte[] data, String publicKey, String sign) throws Exception {
		return RsaUtil.verify(data, publicKey, sign);
	}
}
