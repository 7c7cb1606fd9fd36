/*
 * Computes MD5 digests and renders byte arrays as two-digit hexadecimal strings.
 */
package com.bridetra.coolreader.dialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
	
	public static String toHex(byte[] digest, String separtor, boolean upperCase) {
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xFF makes the byte unsigned, so -1 becomes "ff" rather than a
			// sign-extended value; a byte of 10 gives "a", which is padded below to "0a".
			String value = Integer.toHexString(b & 0xFF);
			if (upperCase) {
				value = value.toUpperCase();
			}
			if (value.length() == 1) {
				hex.append("0");
			}
			// The separator is appended after every byte, the last one included.
			hex.append(value).append(separtor);
		}
		return hex.toString();
	}
	
	public static String md5(byte[] data, boolean upperCase) {
		String hash = "";
		try {
			final MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.reset();
			digest.update(data);
			byte[] rand = digest.digest();
			hash = toHex(rand, "", upperCase);
		} catch (NoSuchAlgorithmException e) {
		}
		// Returns an empty string when MD5 is unavailable; otherwise 32 hex characters for the
		// 16-byte digest.
		return hash;
	}
}
