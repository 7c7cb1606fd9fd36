package com.bridetra.coolreader.bookdb;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.bridetra.coolreader.ReaderApplication;
import com.bridetra.coolreader.model.Bookmark;

/**
 * Each database is written at its previous version where its helper keeps it, then read
 * through the DAO, which opens and upgrades it.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeTest {

	private final Context app = ReaderApplication.getInstance().getApplicationContext();

	private void oldDatabase(String name, int version, String... sql) {
		File file = app.getDatabasePath(name);
		file.getParentFile().mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
		for (String s : sql) {
			db.execSQL(s);
		}
		db.setVersion(version);
		db.close();
	}

	@Test
	public void chapterDbFromVersion2KeepsItsRows() throws Exception {
		File file = new File(app.getFilesDir(), "1.txt");
		file.createNewFile();
		oldDatabase("chapter.db", 2, "create table chapter (_id INTEGER PRIMARY KEY AUTOINCREMENT, chaptername TEXT not null, "
				+ "chapterorder INTEGER not null, chapterpath TEXT not null, bookid TEXT not null, isfree INTEGER, price TEXT, "
				+ "size INTEGER not null, preorder INTEGER, nextorder INTEGER, type INTEGER DEFAULT 0, freechapter INTEGER DEFAULT 0)",
				"insert into chapter (chaptername, chapterorder, chapterpath, bookid, size, type) values ('one', 1, '"
						+ file.getPath() + "', 'b1', 10, 1)");
		assertEquals("one", new ChapterDao(app).getLastChapter("b1").getChapterName());
	}

	@Test
	public void bookmarkDbFromVersion3KeepsItsRows() {
		oldDatabase("bookmark.db", 3, "create table bookmark (_id INTEGER PRIMARY KEY AUTOINCREMENT, position TEXT not null, "
				+ "content TEXT, percentage TEXT not null, bookid TEXT not null, chapterorder INTEGER not null, "
				+ "type INTEGER not null, createdate LONG not null, d1 TEXT, d2 TEXT, d3 TEXT, d4 TEXT)",
				"insert into bookmark (position, percentage, bookid, chapterorder, type, createdate) values ('120', '0.5', 'b1', 2, 1, 1)");
		assertEquals("120", ((Bookmark) new BookmarkDaoImpl(app).findByBookPath("b1").get(0)).getPosition());
	}

	@Test
	public void userDbFromVersion2KeepsItsRows() {
		oldDatabase("user.db", 2, "create table user (userid TEXT PRIMARY KEY, username TEXT, token TEXT, phonenumber TEXT, "
				+ "kubi TEXT, registtype INTEGER, usertype INTEGER, logouttime DOUBLE, userstate INTEGER not null, "
				+ "logintype INTEGER not null, baoyuedays TEXT, searchhistory TEXT, cookie TEXT, d1 TEXT, d2 TEXT, d3 TEXT)",
				"insert into user (userid, username, userstate, logintype) values ('u1', 'reader', 2, 1)");
		assertEquals("reader", new UserDao(app).loadCurrentUser().getUserName());
	}
}
