package com.unicom.woopenoneway.util;

/**
 * Base64 (standard alphabet, padded, no line breaks) for the payment messages.
 */
public class Base64Util {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	/** Decodes text; line breaks and spaces in it are skipped. */
	public static byte[] decode(String text) {
		return java.util.Base64.getMimeDecoder().decode(text);
	}
}
