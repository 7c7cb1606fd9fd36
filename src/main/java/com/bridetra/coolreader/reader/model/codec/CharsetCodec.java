/*
 * Decodes characters through a java.nio CharsetDecoder for charsets without a dedicated codec,
 * taking each byte up to 127 as one character and otherwise decoding exactly two bytes at a time.
 * Both directions reuse one two-byte ByteBuffer and one one-char CharBuffer, cleared by
 * resetDecoder before each decode, so an instance holds per-call state and is not meant for
 * concurrent use. A pair that fails to decode or yields more than one char moves the cursor by a
 * single byte.
 */
package com.bridetra.coolreader.reader.model.codec;

import com.bridetra.coolreader.reader.util.Logger;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public class CharsetCodec implements Codec {
	private Logger logger = Logger.getLogger(CharsetCodec.class.getName());
	/**
	 * Result of the latest decode, checked right after each decode call.
	 */
	private CoderResult mLastResult;
	/**
	 * Every non-ASCII character is taken as two bytes; this is also what maxCharBytes reports.
	 */
	private static int multiByteSize = 2;
	private static int asciiLimit = 127;
	private CharsetDecoder decoder;
	private String charsetName = "iso-8859-1";
	private ByteBuffer byteBuf;
	private CharBuffer charBuf;
	/**
	 * True when no charset name was given and the platform default is used; reported by isUnicode.
	 */
	private boolean defaultCharset;

	public CharsetCodec() {
		Charset charset = Charset.defaultCharset();
		charsetName = charset.name();
		decoder = charset.newDecoder();
		defaultCharset = true;
		byteBuf = ByteBuffer.allocate(2);
		charBuf = CharBuffer.allocate(1);
	}

	/**
	 * A null or empty name falls back to the platform default; an unknown name makes
	 * Charset.forName throw.
	 */
	public CharsetCodec(String charsetName) {
		byteBuf = ByteBuffer.allocate(2);
		charBuf = CharBuffer.allocate(1);
		if (charsetName != null && charsetName.length() > 0) {
			decoder = Charset.forName(charsetName).newDecoder();
			defaultCharset = false;
			this.charsetName = charsetName;
		} else {
			Charset charset = Charset.defaultCharset();
			this.charsetName = charset.name();
			decoder = charset.newDecoder();
			defaultCharset = true;
		}
	}

	/**
	 * Needed before each decode because the decoder carries state between calls and both buffers
	 * are written from index 0.
	 */
	private void resetDecoder() {
		decoder.reset();
		byteBuf.rewind();
		charBuf.rewind();
	}

	@Override
	public boolean isUnicode() {
		return defaultCharset;
	}

	@Override
	public boolean nextChar(ByteCursor arg) {
		if (null == arg) {
			logger.warn("nextChar: arg is null");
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
			logger.warn("nextChar: start >= end");
			return false;
		}
		// before the end
		char c = (char) (from[start] & 0x00ff);
		if (c <= asciiLimit) { // 7bit ascii code char
			arg.ch = c;
			arg.start++;
			return true;
		}
		// multi-byte character
		if (end - start < multiByteSize) { // bytes are not enough.
			// Returning false makes TextReader load more bytes and retry this character.
			return false;
		}
		int iStart = start;
		final int iLen = multiByteSize;

		// reset the decoder.
		resetDecoder();
		// decode the bytes.
		try {
			byteBuf.put(from, iStart, iLen);
			byteBuf.flip();
			// endOfInput is true since these two bytes are the whole input for this decode.
			mLastResult = decoder.decode(byteBuf, charBuf, true);
		} catch (BufferOverflowException e) {
			logger.warn("BufferOverflowException!!!");
		} catch (IllegalArgumentException e) {
			logger.warn("IllegalArgumentException!!!");
		} catch (Exception e) {
			logger.warn("Exception!!!");
		}
		if (mLastResult.isError()) {
			// encounted an error in decoding, so move to
			// next byte.
			arg.ch = 32;
			arg.start++;
			return true;
		}
		// Two bytes gave more than one char: keep the first byte as its raw value and step one
		// byte.
		if (mLastResult.isOverflow()) {
			arg.ch = c;
			arg.start++;
			return true;
		}

		// got one multi-byte character.
		charBuf.flip();
		// E.g. in GBK the bytes B0 A1 decode to one char and the cursor moves by 2.
		if (charBuf.length() > 0) {
			arg.ch = charBuf.get(0);
			arg.start += multiByteSize;
			return true;
		}
		return true;
	}

	@Override
	public int maxCharBytes() {
		return multiByteSize;
	}

	@Override
	public boolean prevChar(ByteCursor arg) {
		byte[] bytes = arg.bytes;
		// start indexes the byte just before the cursor.
		int start = arg.start - 1;
		if (start < 0) { // reached the buffer start.
			logger.warn("prevChar: start < 0");
			return false;
		}
		char c = (char) (bytes[start] & 0x00ff);
		// With only one byte left in the window it is returned as its raw value.
		if (start == 0) {
			logger.warn("prevChar, at the file start");
			arg.ch = c;
			arg.start--;
			return true;
		}
		// A newline on either side means the pair is not taken as one two-byte character, so only
		// the last byte is returned.
		if (CodecUtil.isNewline((char) (bytes[start - 1] & 0x00ff))
				|| CodecUtil.isNewline(c)) {
			arg.ch = c;
			arg.start--;
			return true;
		}

		// The pair is tried even when the last byte is ASCII, since a trail byte can fall in that
		// range; e.g. cursor at 2 over B0 A1 decodes both and moves to 0.
		resetDecoder();
		byteBuf.put(bytes, start - 1, multiByteSize);
		// Exactly two bytes were put, so rewinding to index 0 exposes both to the decoder.
		byteBuf.rewind();
		mLastResult = decoder.decode(byteBuf, charBuf, true);
		if (mLastResult.isError()) {
			// encounted an error in decoding, so move to
			// previous byte.
			arg.ch = c;
			arg.start--;
			return true;
		}
		if (mLastResult.isOverflow()) {
			arg.ch = c;
			arg.start--;
			return true;
		}

		// got one multi-byte character.
		charBuf.flip();
		arg.ch = charBuf.get(0);
		arg.start -= multiByteSize;
		return true;
	}

	@Override
	public String getCharsetName() {
		return charsetName;
	}
}
