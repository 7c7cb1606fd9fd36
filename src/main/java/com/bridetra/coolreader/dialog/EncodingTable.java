package com.bridetra.coolreader.dialog;

/**
 * The encodings that CharsetDetector tells apart, by the index that detect returns.
 */
public final class EncodingTable {
	public static final int GBK = 0;
	public static final int UTF8 = 1;
	public static final int UTF16LE = 2;
	public static final int UTF16BE = 3;
	public static final int OTHER = 4;

	/** Charset names; OTHER has none. */
	public static final String[] ENCODINGS = { "GBK", "UTF-8", "UTF-16LE", "UTF-16BE", null };

	/** Charset names, with "OTHER" for an encoding that was not recognised. */
	public static final String[] ENCODING_NAMES = { "GBK", "UTF-8", "UTF-16LE", "UTF-16BE", "OTHER" };
}
