/*
 * Static helpers shared by the codecs: building a char from two bytes, picking a Codec for an
 * encoding name, and classifying break and space characters.
 */
package com.bridetra.coolreader.reader.model.codec;

import com.bridetra.coolreader.reader.util.Logger;

public class CodecUtil {
	private static Logger logger = Logger.getLogger(CodecUtil.class.getName());

	/**
	 * b1 is the high byte and b0 the low, e.g. toChar(0x2D, 0x4E) gives 0x4E2D; masking with 0xff
	 * stops negative bytes from sign-extending.
	 */
	public static char toChar(byte b0, byte b1) {
		char c = (char) (0x00ff & b1);
		char ch = (char) (c << 8);
		ch += (0x00ff & b0);
		return ch;
	}

	/**
	 * Names match case-insensitively and must not be null; "Unicode" maps to Utf8Codec, and any
	 * other name goes to CharsetCodec, which throws if Java does not know the charset.
	 */
	public static Codec create(String charset) {
		if (charset.equalsIgnoreCase("UTF-16LE")) {
			return new Utf16LeCodec();
		}
		if (charset.equalsIgnoreCase("UTF-16BE")) {
			return new Utf16BeCodec();
		}
		if (charset.equalsIgnoreCase("GB2312") || charset.equalsIgnoreCase("GBK")) {
			return new GbkCodec();
		}
		if (charset.equalsIgnoreCase("UTF-8")) {
			return new Utf8Codec();
		}
		if (charset.equalsIgnoreCase("Unicode")) {
			return new Utf8Codec();
		}
		return new CharsetCodec(charset);
	}
	/**
	 * Only '\n' and U+2029 count; '\r' is covered by isTabOrCr instead.
	 */
	public static boolean isBreak(char ch) {
		return isNewline(ch) || isParagraphSeparator(ch);
	}

	/**
	 * 判断是否换行符
	 * 
	 * @param ch
	 *            字符
	 * @return 是不是
	 */
	public static boolean isNewline(char ch) {
		return ch == '\n';
	}

	/**
	 * 判断是否换段符
	 * 
	 * @param ch
	 *            字符
	 * @return 是不是
	 */
	public static boolean isParagraphSeparator(char ch) {
		return ch == 0x2029;
	}

	public static boolean isTabOrCr(char ch) {
		return ch == '\r' || ch == '\t';
	}

	/**
	 * 判断是否空格
	 * 
	 * @param ch
	 *            字符
	 * @return 是不是
	 */
	public static boolean isAnySpace(char ch) {
		// Counts the ASCII space and U+3000 but not tabs or no-break spaces.
		return isAsciiSpace(ch) || isIdeographicSpace(ch);
	}

	/**
	 * 判断是否ASCII空格
	 * 
	 * @param ch
	 *            字符
	 * @return 是不是
	 */
	public static boolean isAsciiSpace(char ch) {
		return ch == 0x20;
	}

	/**
	 * 判断是否Ideographic空格
	 * 
	 * @param ch
	 *            字符
	 * @return 是不是
	 */
	public static boolean isIdeographicSpace(char ch) {
		return ch == 0x3000;
	}
}
