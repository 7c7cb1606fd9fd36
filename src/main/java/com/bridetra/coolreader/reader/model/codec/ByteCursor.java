/*
 * Codec read window: bytes, current index, exclusive end, last decoded char.
 */
package com.bridetra.coolreader.reader.model.codec;

public final class ByteCursor {
	public byte[] bytes;
	public int start;
	public int end;
	public char ch;

	public final void set(byte[] arg, int stt, int en) {
		bytes = arg;
		start = stt;
		end = en;
		ch = 32;
	}
}
