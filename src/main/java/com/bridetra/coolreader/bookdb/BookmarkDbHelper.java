/*
 * Opens bookmark.db at version 4 and creates the bookmark table that BookmarkDaoImpl reads and
 * writes; BookmarkDaoImpl builds one per call and passes itself as owner.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookmarkDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "bookmark.db";

	final BookmarkDaoImpl owner;

	public BookmarkDbHelper(BookmarkDaoImpl owner, Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.owner = owner;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// BookmarkDaoImpl's column list leaves out d1 to d4; chapterorder is INTEGER though the
		// DAO binds a string, which SQLite stores as a number by column affinity when the text is
		// numeric.
		String sql = "create table bookmark (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT, position TEXT not null, "
				+ "content TEXT," + "percentage TEXT not null," + "bookid TEXT not null,"
				+ "chapterorder INTEGER not null," + "type INTEGER not null," + "createdate LONG not null," + "d1 TEXT,"
				+ "d2 TEXT," + "d3 TEXT," + "d4 TEXT" + ")";

		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The table keeps its rows; it is created only when it is missing, since creating it again
		// fails.
		Cursor cursor = db.rawQuery("select name from sqlite_master where type='table' and name=?",
				new String[] { "bookmark" });
		// An existing table keeps its old layout whatever oldVersion was, so moving between
		// versions changes no columns.
		boolean exists = cursor.getCount() > 0;
		cursor.close();
		if (!exists) {
			onCreate(db);
		}
	}

}
