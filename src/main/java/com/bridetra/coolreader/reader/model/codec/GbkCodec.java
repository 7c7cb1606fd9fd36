/*
 * Charset-based codec fixed to GBK, decoding two-byte characters through CharsetCodec.
 */
package com.bridetra.coolreader.reader.model.codec;

public class GbkCodec extends CharsetCodec {
	public GbkCodec() {
		super("GBK");
	}
}
