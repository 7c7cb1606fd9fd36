package com.unicom.woopenoneway.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The app fingerprint hash: MD5 of the UTF-8 text, as 32 lower-case hex digits.
 */
public class HashUtil {

	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(hash.length * 2);
			for (byte b : hash) {
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
