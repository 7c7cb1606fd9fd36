/*
 * Decodes UTF-8 by hand, one character per call in either direction, for sequence forms of one to
 * six bytes. nextChar reads the lead byte to learn the length and folds in six bits from each
 * continuation byte; prevChar walks back over continuation bytes until it reaches a
 * non-continuation byte. Both return false when the window holds too few bytes for a whole
 * character, which makes TextReader load more and retry. A stray or mismatched byte becomes a
 * space, so each successful call moves the cursor.
 */
package com.bridetra.coolreader.reader.model.codec;

import com.bridetra.coolreader.reader.util.Logger;

public class Utf8Codec implements Codec {
	public static final byte[] bom = { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF };
	private Logger logger = Logger.getLogger(Utf8Codec.class.getName());

	@Override
	public boolean isUnicode() {
		return false;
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
		if (start >= end) { // reached the buffer end.
			return false;
		}
		// before the end
		byte b = from[start];
		// u is the lead byte as 0 to 255; b stays signed, but every mask below keeps only low
		// bits, so sign extension does no harm.
		int u = b & 0xff;
		if ((u & 0x80) == 0) { // single byte character
			arg.ch = CodecUtil.toChar(from[start++], (byte) 0x00);
			arg.start++;
		} else {
			// Longest form is tested first because the masks overlap: 0xFC also passes the 0xF8,
			// 0xF0, 0xE0 and 0xC0 tests.
			if ((u & 0xFC) == 0xFC) {
				// 1111110x
				if (end - start < 6) { // bytes are not enough
					logger.warn("byte is not enough");
					return false;
				}

				int b1 = from[start + 1];
				int b2 = from[start + 2];
				int b3 = from[start + 3];
				int b4 = from[start + 4];
				int b5 = from[start + 5];
				// Each continuation byte adds its low six bits, masked with 63, below the lead
				// byte's payload bits.
				u = ((b & 1) << 30) + ((b1 & 63) << 24) + ((b2 & 63) << 18)
						+ ((b3 & 63) << 12) + ((b4 & 63) << 6)
						+ (b5 & 63);
				arg.ch = (char) u;
				arg.start += 6;
			} else if ((u & 0xF8) == 0xf8) {
				// 111110xx
				if (end - start < 5) { // bytes are not enough
					logger.warn("byte is not enough");
					return false;
				}
				int b1 = from[start + 1];
				int b2 = from[start + 2];
				int b3 = from[start + 3];
				int b4 = from[start + 4];

				u = ((b & 3) << 24) + ((b1 & 63) << 18) + ((b2 & 63) << 12)
						+ ((b3 & 63) << 6) + (b4 & 63);
				arg.ch = (char) u;
				arg.start += 5;
			} else if ((u & 0xF0) == 0xf0) {
				// 1111 0xxx
				if (end - start < 4) { // bytes are not enough
					logger.warn("byte is not enough");
					return false;
				}
				int b1 = from[start + 1];
				int b2 = from[start + 2];
				int b3 = from[start + 3];

				u = ((b & 7) << 18) + ((b1 & 63) << 12) + ((b2 & 63) << 6)
						+ (b3 & 63);
				arg.ch = (char) u;
				arg.start += 4;
			} else if ((u & 0xE0) == 0xe0) {
				// 1110xxxx
				if (end - start < 3) { // bytes are not enough
					logger.warn("byte is not enough");
					return false;
				}
				int b1 = from[start + 1];
				int b2 = from[start + 2];
				// E.g. E4 B8 AD: (4<<12) + (0x38<<6) + 0x2D = 0x4E2D, and the cursor moves 3.
				u = ((b & 15) << 12) + ((b1 & 63) << 6) + (b2 & 63);
				arg.ch = (char) u;
				arg.start += 3;
			} else if ((u & 0xC0) == 0xc0) {
				// 110xxx
				if (end - start < 2) { // bytes are not enough
					logger.warn("byte is not enough");
					return false;
				}
				// Both bytes are consumed here and give a single space.
				if (u == 0xc2 && from[start + 1] == (byte) 0xa0) {
					// &nbsp;
					arg.ch = (char) 32;
					arg.start += 2;
				} else {
					int b1 = from[start + 1];
					// E.g. C3 A9: (3<<6) + 0x29 = 0xE9.
					u = ((b & 31) << 6) + (b1 & 63);
					arg.ch = (char) u;
					arg.start += 2;
				}
			} else { // must be 10xxxxxx, error byte for utf-8
				logger.warn("unkown byte in utf8:" + u);
				// Only this one byte is skipped, so decoding can pick up again at the next lead
				// byte.
				arg.ch = (char) 32;
				arg.start += 1;
			}
		}
		return true;
	}

	@Override
	public int maxCharBytes() {
		// Worst-case length TextReader uses to size refills: len characters may need len*6 bytes.
		return 6;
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
		// start indexes the last byte before the cursor.
		int start = arg.start - 1;
		if (start < 0) { // reached the buffer start.
			logger.warn("prevChar: start < 0");
			return false;
		}

		int b = from[start];
		// A set high bit means this byte belongs to a multi-byte sequence or is a stray lead byte.
		if ((b & 0x80) != 0x00) {
			int code = 0;
			int i = 0;
			// query how many bytes for this char
			for (i = 0; i < 6; i++) {
				// The sequence runs past the window start, so returning false makes TextReader
				// load the previous block and retry.
				if (start < i) { // from buff is not enough
					logger.warn("preChar: from buff is not enough");
					return false;
				}
				b = from[start - i];
				if ((b & 0xC0) == 0x80) { // one byte of the character
					// b&127 equals b&63 here since bit 6 is clear on a continuation byte; the byte
					// i steps back supplies bits 6*i and up.
					code += ((b & 127) << (i * 6));
				} else {
					// i counts the continuation bytes seen, so the character spans i+1 bytes and
					// the lead byte must show at least i+1 leading ones; if it does not, a space
					// is given but the same i+1 bytes are still skipped.
					switch (i) {
					case 0: // lead byte without continuation bytes
						arg.ch = (char) 32;
						arg.start--;
						logger.warn("found an unkown byte:" + arg.ch);
						break;
					case 1: // 110xxxxx
						if ((b & 0xC0) == 0xC0) {
							arg.ch = (char) (code + ((b & 0x1F) << 6));
						} else {
							arg.ch = (char) 32;
						}
						arg.start -= (i + 1);
						break;
					// E.g. cursor at 3 over E4 B8 AD: code becomes 0x2D then 0xE2D, the lead adds
					// 0x4000 for 0x4E2D, and the cursor moves to 0.
					case 2: // 1110xxxx
						if ((b & 0xE0) == 0xE0) {
							arg.ch = (char) (code + ((b & 0x0F) << 12));
						} else {
							arg.ch = (char) 32;
						}
						arg.start -= (i + 1);
						break;
					case 3: // 11110xxx
						if ((b & 0xF0) == 0xF0) {
							arg.ch = (char) (code + ((b & 0x07) << 18));
						} else {
							arg.ch = (char) 32;
						}
						arg.start -= (i + 1);
						break;
					case 4: // 111110xx
						if ((b & 0xF8) == 0xF8) {
							arg.ch = (char) (code + ((b & 0x03) << 24));
						} else {
							arg.ch = (char) 32;
						}
						arg.start -= (i + 1);
						break;
					case 5: // 1111110x
						if ((b & 0xFC) == 0xFC) {
							arg.ch = (char) (code + ((b & 0x01) << 30));
						} else {
							arg.ch = (char) 32;
						}
						arg.start -= (i + 1);
						break;
					default:
						arg.ch = (char) 32;
						arg.start -= 6;
						break;
					}
					return true;
				}
			}
			// six continuation bytes in a row, no valid character
			arg.ch = (char) 32;
			// The loop ran to i = 6, so all six continuation bytes are skipped.
			arg.start -= i;
		} else {
			// single byte character.
			arg.ch = CodecUtil.toChar(from[start--], (byte) 0x00);
			arg.start--;

		}
		return true;
	}

	@Override
	public String getCharsetName() {
		return "UTF-8";
	}
}
