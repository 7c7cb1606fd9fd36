/*
 * Decodes big-endian UTF-16 by pairing each two bytes into one char, high byte first, in either
 * direction. Each call consumes exactly two bytes, so the cursor must stay on an even offset from
 * the text start to read correct characters, and false is returned when fewer than two bytes are
 * available so the caller can refill.
 */
package com.bridetra.coolreader.reader.model.codec;

import com.bridetra.coolreader.reader.util.Logger;

public class Utf16BeCodec implements Codec {
	public static final byte[] bom = { (byte) 0xFE, (byte) 0xFF };
	private Logger logger = Logger.getLogger(Utf16BeCodec.class.getName());

	@Override
	public boolean isUnicode() {
		return true;
	}

	@Override
	public boolean nextChar(ByteCursor arg) {
		if (null == arg) {
			logger.warn("nextchar, arg is null");
			return false;
		}
		byte[] from = arg.bytes;
		if (from == null) {
			logger.warn("nextChar: from buff is null");
			return false;
		}
		int start = arg.start;
		final int end = arg.end;
		// Needs start and start+1 both below end; with end 2048, start 2046 reads one char and
		// start 2047 reads none.
		if (start >= end - 1) { // reached the buffer end.
			logger.warn("nextChar: start >= end-1");
			return false;
		}
		// before the end; high byte comes first
		arg.ch = CodecUtil.toChar(from[start + 1], from[start]);
		arg.start += 2;
		return true;
	}

	@Override
	public int maxCharBytes() {
		return 2;
	}

	@Override
	public boolean prevChar(ByteCursor arg) {
		if (null == arg) {
			logger.warn("prevChar, arg is null");
			return false;
		}
		byte[] from = arg.bytes;
		if (from == null) {
			logger.warn("prevChar: from buff is null");
			return false;
		}
		int start = arg.start - 1;
		// start must be at least 1 so both bytes start-1 and start exist in the window.
		if (start < 1) { // reached the buffer start.
			logger.warn("prevChar: start < 0");
			return false;
		}
		// before the end
		arg.ch = CodecUtil.toChar(from[start--], from[start--]);
		arg.start -= 2;
		return true;
	}

	@Override
	public String getCharsetName() {
		return "UTF-16BE";
	}
}
