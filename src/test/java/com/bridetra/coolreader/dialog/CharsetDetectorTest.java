package com.bridetra.coolreader.dialog;

import static org.junit.Assert.assertEquals;

import java.nio.charset.Charset;
import java.util.Arrays;

import org.junit.Test;

public class CharsetDetectorTest {

	private static final String TEXT = "第一章 山镇的灯匠\n青石镇坐在两座山的夹缝里，天黑得比别处早。Chapter one.";

	private static int detect(CharsetDetector detector, byte[] bom, String charset) {
		byte[] body = TEXT.getBytes(Charset.forName(charset));
		byte[] head = new byte[128];
		System.arraycopy(bom, 0, head, 0, bom.length);
		System.arraycopy(body, 0, head, bom.length, Math.min(body.length, 128 - bom.length));
		return detector.detect(head);
	}

	@Test
	public void tellsEncodingsWithAndWithoutAMark() {
		CharsetDetector d = new CharsetDetector();
		byte[] none = new byte[0];
		assertEquals(EncodingTable.GBK, detect(d, none, "GBK"));
		assertEquals(EncodingTable.UTF8, detect(d, none, "UTF-8"));
		assertEquals(EncodingTable.UTF16LE, detect(d, none, "UTF-16LE"));
		assertEquals(EncodingTable.UTF16BE, detect(d, none, "UTF-16BE"));
		assertEquals(0, d.getBomLength());
		assertEquals(EncodingTable.UTF8, detect(d, new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, "UTF-8"));
		assertEquals(3, d.getBomLength());
		assertEquals(EncodingTable.UTF16LE, detect(d, new byte[] { (byte) 0xFF, (byte) 0xFE }, "UTF-16LE"));
		assertEquals(EncodingTable.UTF16BE, detect(d, new byte[] { (byte) 0xFE, (byte) 0xFF }, "UTF-16BE"));
		assertEquals(2, d.getBomLength());
	}

	@Test
	public void plainAsciiCountsAsGbk() {
		CharsetDetector d = new CharsetDetector();
		assertEquals(EncodingTable.GBK, d.detect(Arrays.copyOf("plain text".getBytes(), 128)));
	}
}
