package com.bridetra.coolreader.bookdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.database.sqlite.SQLiteDatabase;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.ServerTestSupport;
import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.SortKeyUtil;

@RunWith(RobolectricTestRunner.class)
public class BookDaoTest {

	@Before
	public void freshDaoManager() throws Exception {
		// DaoManager keeps the first test's application, whose folder another test no longer uses
		ServerTestSupport.resetProcessState();
	}

	private Book2 book(String id, String name) {
		Book2 book = new Book2();
		book.setBookId(id);
		book.setName(name);
		book.setAuthor("author");
		book.setFormat("txt");
		book.setEncoding("GBK");
		book.setOnline(1);
		return book;
	}

	private ArrayList<String> shelfIds() {
		ArrayList<String> ids = new ArrayList<String>();
		for (Object b : DaoManager.getBookDao().queryBooks(ReaderConstants.dbVersion)) {
			ids.add(((Book2) b).getBookId());
		}
		return ids;
	}

	@Test
	public void addedBookIsOnTheShelfOnceNewestFirst() throws Exception {
		BookDao2 dao = DaoManager.getBookDao();
		assertTrue(dao.insert(book("1", "长安")));
		Thread.sleep(5);
		assertTrue(dao.insert(book("2", "不朽")));
		// a second add of the same book stores no second row
		assertTrue(dao.insert(book("1", "长安")));
		assertEquals(Arrays.asList("2", "1"), shelfIds());
		Book2 stored = dao.findById("1");
		assertEquals("长安", stored.getName());
		assertEquals(SortKeyUtil.getInstance().getSortKey("长安"), stored.getNameSortKey());
	}

	@Test
	public void bookDbFromVersion2KeepsItsRows() {
		File file = ReaderApplication.getInstance().getDatabasePath("book.db");
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("create table book (_id INTEGER PRIMARY KEY AUTOINCREMENT, bookid TEXT not null, name TEXT not null, "
				+ "iconpath TEXT, author TEXT, summary TEXT, format TEXT not null, size INTEGER, encoding TEXT not null, "
				+ "updatechapters INTEGER, updatetime LONG not null, type INTEGER not null, salesmode INTEGER not null, "
				+ "online INTEGER not null, firstchapter INTEGER not null, downloadtype INTEGER, namesortkey TEXT, "
				+ "authorsortkey TEXT, istryread INTEGER DEFAULT 0, d1 TEXT, d2 TEXT, d3 TEXT)");
		db.execSQL("insert into book (bookid, name, format, encoding, updatetime, type, salesmode, online, firstchapter) "
				+ "values ('7', '长安', 'txt', 'GBK', 1, 0, 0, 1, 1)");
		db.setVersion(2);
		db.close();
		Book2 book = DaoManager.getBookDao().findById("7");
		assertEquals("长安", book.getName());
	}
}
