package com.bridetra.coolreader.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Context;
import android.os.Environment;

import com.bridetra.coolreader.ReaderApplication;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

	private final Context app = ReaderApplication.getInstance();

	@Test
	public void kubiAmountsHaveAtMostTwoDecimalsAndNoTrailingZeros() {
		assertEquals("12.5", CommonUtils.formatDecimal(12.5f));
		assertEquals("100", CommonUtils.formatDecimal(100f));
		assertEquals("2.35", CommonUtils.formatDecimal(2.345f));
	}

	@Test
	public void aSecondClickWithinASecondIsADoubleClick() throws Exception {
		CommonUtils.isDoubleClick();
		assertTrue(ReaderUtils.isDoubleClick());
		Thread.sleep(1001);
		assertFalse(ReaderUtils.isDoubleClick());
	}

	@Test
	public void preTypeIdIsMinusOneUntilARechargeStoresIt() {
		assertEquals(-1, CommonUtils.getPreTypeId(app));
		ReaderUtils.setPreTypeId(app, 6);
		assertEquals(6, CommonUtils.getPreTypeId(app));
	}

	@Test
	public void rankResponsesReachTheSortCacheButPendingMarkersDoNot() {
		// BookRankView marks the request, ResponseParser.getSortedBooks replaces the mark
		CommonUtils.setUserId("sortsale");
		CommonUtils.setBookId("sortperson");
		if ("sortsale".equals(CommonUtils.getSaleSortType())) {
			CommonUtils.saveSaleSortResponse("{\"topbooks\":[]}");
		}
		CommonUtils.saveSortToken(app);
		assertEquals("{\"topbooks\":[]}", app.getSharedPreferences("sort", 0).getString("sortsale", ""));
		assertFalse(app.getSharedPreferences("sort", 0).contains("sortperson"));
		assertEquals("", CommonUtils.getBookId());
	}

	@Test
	public void booksAreSavedOnExternalStorageWhileMountedElseInternally() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String path = CommonUtils.writeStringToFile("12", "3.txt", "第一章");
		assertEquals(Environment.getExternalStorageDirectory().getPath() + "/.onebook/coolreader/book/12/3.txt", path);
		assertEquals("第一章", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(app.getFilesDir().getPath() + "/coolreader/book/", CommonUtils.getBookDir(app));
	}
}
