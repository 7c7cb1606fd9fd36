package com.bridetra.coolreader.util;

import java.text.Collator;
import java.util.Locale;

/**
 * Makes the keys that the book table sorts names and authors by. A key is the hex text of the
 * Chinese collation key, so comparing two keys as text orders the names as Chinese readers
 * expect (Chinese characters by pinyin).
 */
public class SortKeyUtil {

	private static SortKeyUtil instance;

	private final Collator collator = Collator.getInstance(Locale.CHINA);

	public static synchronized SortKeyUtil getInstance() {
		if (instance == null) {
			instance = new SortKeyUtil();
		}
		return instance;
	}

	/**
	 * "" for a null name, so such books sort first.
	 */
	public synchronized String getSortKey(String name) {
		if (name == null) {
			return "";
		}
		byte[] bytes = collator.getCollationKey(name).toByteArray();
		StringBuilder key = new StringBuilder(bytes.length * 2);
		for (int i = 0; i < bytes.length; i++) {
			key.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
			key.append(Character.forDigit(bytes[i] & 0xf, 16));
		}
		return key.toString();
	}
}
