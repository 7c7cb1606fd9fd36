package com.bridetra.coolreader.reader.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.reader.ui.ViewConfig;

@RunWith(RobolectricTestRunner.class)
public class TxtDocumentTest {

	private final Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));

	private TxtDocument open(byte[] bom, String text) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "doc.txt");
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		byte[] all = new byte[bom.length + body.length];
		System.arraycopy(bom, 0, all, 0, bom.length);
		System.arraycopy(body, 0, all, bom.length, body.length);
		Files.write(file.toPath(), all);
		Chapter chapter = new Chapter();
		chapter.setFilePath(file.getPath());
		BookViewController controller = BookViewController.getInstance();
		controller.closeBook();
		// the text height of a page, which the page view sets when it draws
		ViewConfig.bottomPadding = 400;
		ViewConfig.topPadding = 300;
		assertTrue(controller.openBookFile(new Book2(), chapter));
		controller.pageModel.paintPage(0, canvas);
		return controller.pageModel;
	}

	private static String lines(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			text.append("Line ").append(i).append(" of a plain text book that wraps on a narrow page.\n");
		}
		return text.toString();
	}

	@Test
	public void theLastPageEndsAtTheEndOfTheFile() throws Exception {
		TxtDocument doc = open(new byte[0], lines(60));
		int pages = 1;
		while (!doc.isLastPage() && pages < 100) {
			doc.paintPage(1, canvas);
			doc.flipToNext();
			doc.paintPage(0, canvas);
			pages++;
		}
		assertTrue(pages > 1 && pages < 100);
		assertEquals(1.0f, doc.getPageProgress(0), 0f);
		TextLine last = (TextLine) doc.currentPage.lines.get(doc.currentPage.lines.size() - 1);
		assertEquals(doc.loader.reader.getSource().getLength(), last.endPos.txtPos);
	}

	@Test
	public void progressGoesToAPositionAndBack() throws Exception {
		TxtDocument doc = open(new byte[0], lines(200));
		long length = doc.loader.reader.getSource().getLength();
		doc.seekToProgress(0.5f);
		doc.paintPage(0, canvas);
		long start = PositionUtil.getParagraphIndex(doc.getPositionMark());
		// the page starts at the first line at or after the middle of the file
		assertTrue(start >= length / 2 && start < length / 2 + 80);
		assertEquals(0.5f, doc.getPageProgress(0), 0.02f);
		doc.seekToProgress(0f);
		doc.paintPage(0, canvas);
		assertEquals("0:0:0:0", doc.getPositionMark());
		assertFalse(doc.isLastPage());
	}

	@Test
	public void positionsSkipAByteOrderMark() throws Exception {
		TxtDocument doc = open(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }, lines(3));
		assertEquals("UTF-8", BookViewController.getInstance().book.getEncoding());
		assertTrue(doc.currentPage.getText().startsWith("Line 1"));
		assertEquals(lines(3).getBytes(StandardCharsets.UTF_8).length, doc.loader.reader.getSource().getLength());
	}
}
