/*
 * One-character forward or backward decode over a ByteCursor; false means too few bytes.
 */
package com.bridetra.coolreader.reader.model.codec;

public interface Codec {
	boolean isUnicode();

	boolean nextChar(ByteCursor arg);

	int maxCharBytes();

	boolean prevChar(ByteCursor arg);
	
	String getCharsetName();
}
