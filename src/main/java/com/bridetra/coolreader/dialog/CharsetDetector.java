package com.bridetra.coolreader.dialog;

import java.util.Arrays;

/**
 * Tells the encoding of a text from its first bytes: a byte order mark, else UTF-16 by where its
 * zero and CJK high bytes fall, else UTF-8 or GBK by which of the two the bytes form. Plain ASCII
 * counts as GBK.
 */
public class CharsetDetector {

	private int bomLength;

	/**
	 * Returns an index of EncodingTable. Zero bytes at the end are the unfilled rest of a buffer,
	 * and a sequence cut off by the end is accepted.
	 */
	public int detect(byte[] buf) {
		bomLength = 0;
		int length = buf.length;
		while (length > 0 && buf[length - 1] == 0) {
			length--;
		}
		byte[] data = Arrays.copyOf(buf, length);
		if (startsWith(data, 0xEF, 0xBB, 0xBF)) {
			bomLength = 3;
			return EncodingTable.UTF8;
		}
		if (startsWith(data, 0xFF, 0xFE)) {
			bomLength = 2;
			return EncodingTable.UTF16LE;
		}
		if (startsWith(data, 0xFE, 0xFF)) {
			bomLength = 2;
			return EncodingTable.UTF16BE;
		}
		int utf16 = detectUtf16(data);
		if (utf16 != EncodingTable.OTHER) {
			return utf16;
		}
		int multiByte = countUtf8(data);
		if (multiByte > 0) {
			return EncodingTable.UTF8;
		}
		if (multiByte == 0 || isGbk(data)) {
			return EncodingTable.GBK;
		}
		return EncodingTable.OTHER;
	}

	/** The length of the byte order mark that the last detect found, 0 for none. */
	public int getBomLength() {
		return bomLength;
	}

	private static boolean startsWith(byte[] data, int... bom) {
		if (data.length < bom.length) {
			return false;
		}
		for (int i = 0; i < bom.length; i++) {
			if ((data[i] & 0xff) != bom[i]) {
				return false;
			}
		}
		return true;
	}

	/**
	 * UTF-16 without a mark: ASCII text puts a zero byte in every pair, on the high side, and CJK
	 * text has its high bytes in 0x4E..0x9F (or 0x00, 0x20, 0x30, 0xFF for punctuation), while its
	 * low bytes spread over all values. Eight-bit encodings have neither pattern.
	 */
	private static int detectUtf16(byte[] data) {
		int pairs = data.length / 2;
		if (pairs == 0) {
			return EncodingTable.OTHER;
		}
		int[] zeros = new int[2];
		int[] highs = new int[2];
		for (int i = 0; i < pairs * 2; i++) {
			int b = data[i] & 0xff;
			if (b == 0) {
				zeros[i % 2]++;
			}
			if (b == 0 || b == 0x20 || b == 0x30 || b == 0xFF || (b >= 0x4E && b <= 0x9F)) {
				highs[i % 2]++;
			}
		}
		// The CJK pattern is tested first: a CJK character may have a zero low byte.
		for (int high = 0; high < 2; high++) {
			if (highs[high] * 10 >= pairs * 9 && highs[1 - high] * 10 <= pairs * 6) {
				return high == 0 ? EncodingTable.UTF16BE : EncodingTable.UTF16LE;
			}
		}
		for (int high = 0; high < 2; high++) {
			if (zeros[high] * 5 >= pairs && zeros[1 - high] * 20 < pairs) {
				return high == 0 ? EncodingTable.UTF16BE : EncodingTable.UTF16LE;
			}
		}
		return EncodingTable.OTHER;
	}

	/**
	 * Counts the multi-byte UTF-8 sequences, or returns -1 when the bytes are not UTF-8.
	 */
	private static int countUtf8(byte[] data) {
		int count = 0;
		int i = 0;
		while (i < data.length) {
			int b = data[i] & 0xff;
			int more;
			if (b < 0x80) {
				i++;
				continue;
			} else if (b >= 0xC2 && b <= 0xDF) {
				more = 1;
			} else if (b >= 0xE0 && b <= 0xEF) {
				more = 2;
			} else if (b >= 0xF0 && b <= 0xF4) {
				more = 3;
			} else {
				return -1;
			}
			for (int k = 1; k <= more && i + k < data.length; k++) {
				if ((data[i + k] & 0xC0) != 0x80) {
					return -1;
				}
			}
			count++;
			i += more + 1;
		}
		return count;
	}

	/**
	 * GBK: ASCII, or a lead byte 0x81..0xFE followed by a trail byte 0x40..0xFE other than 0x7F.
	 */
	private static boolean isGbk(byte[] data) {
		int i = 0;
		while (i < data.length) {
			int b = data[i] & 0xff;
			if (b < 0x80) {
				i++;
				continue;
			}
			if (b == 0x80 || b == 0xFF) {
				return false;
			}
			if (i + 1 < data.length) {
				int t = data[i + 1] & 0xff;
				if (t < 0x40 || t == 0x7F || t == 0xFF) {
					return false;
				}
			}
			i += 2;
		}
		return true;
	}
}
