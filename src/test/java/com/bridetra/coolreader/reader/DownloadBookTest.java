package com.bridetra.coolreader.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.AdapterView;

import com.bridetra.coolreader.R;
import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.bookdb.DaoManager;
import com.bridetra.coolreader.download.DownloadEvent;
import com.bridetra.coolreader.download.DownloadManager2;
import com.bridetra.coolreader.model.BookInfo;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.reader.ui.BookViewController;
import com.bridetra.coolreader.util.BookUtils;

/** A whole book downloaded from the reader: package url, zip, unzip, chapters stored, read offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBookTest extends ServerTestSupport {

	@Test
	public void aWholeBookIsDownloadedAndReadOffline() throws Exception {
		OnlineBookTest.login("reader01", "123456");
		BookView reader = OnlineBookTest.readFromDetail("1002").get();
		AdapterView<?> menu = reader.popupWindow.getContentView().findViewById(R.id.popup_grid);
		menu.getOnItemClickListener().onItemClick(menu, null, 1, 1); // download this book
		assertTrue(await(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty()));
		assertTrue(BookUtils.isBookDownloaded("1002"));
		assertEquals("com.bridetra.coolreader.download_success",
				shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

		server.stop();
		// the last chapter was never fetched on its own
		Chapter last = DaoManager.getChapterDao().findChapter("1002", "100203");
		assertTrue(new File(last.getFilePath()).exists());
		ReaderApplication.getInstance().setStore(last);
		reader = Robolectric.buildActivity(BookView.class, new Intent(RuntimeEnvironment.getApplication(), BookView.class))
				.setup().get();
		assertTrue(await(() -> BookViewController.getInstance().pageModel != null
				&& BookViewController.getInstance().book.file != null
				&& BookViewController.getInstance().book.file.getPath().endsWith("100203.txt")));
		LocalBookTest.draw(reader);
		assertTrue(BookViewController.getInstance().pageModel.getPageInfo(0).getText().startsWith("一个月后，七路公交要"));
	}

	@Test
	public void aFinishedDownloadIsReportedAsCompleteAlone() throws Exception {
		OnlineBookTest.login("reader01", "123456");
		BookInfo book = new BookInfo();
		book.setBookId("1002");
		book.setBookName("晚班公交");
		List<DownloadEvent> events = new CopyOnWriteArrayList<>();
		DownloadManager2.addDownload(book, (event, bookId) -> events.add(event), true);
		assertTrue(await(() -> !events.isEmpty()));
		assertEquals(Arrays.asList(DownloadEvent.DownLoadComplete), events);
		assertEquals(0, DownloadManager2.getInstance().getTaskCount());
	}
}
