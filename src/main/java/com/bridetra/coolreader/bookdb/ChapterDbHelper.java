/*
 * Opens chapter.db at version 3, creates the chapter table on first use and hands upgrades to the
 * owning ChapterDao.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChapterDbHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "chapter.db";
	
	final ChapterDao owner;

	public ChapterDbHelper(ChapterDao owner, Context context){
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.owner = owner;
	}
	
	@Override
	public void onCreate(SQLiteDatabase db){
		// type and freechapter default to 0 when an insert omits them; price and order neighbours
		// may be null, while name, order, path, bookid and size are required.
		String sql = "create table chapter (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"chaptername TEXT not null, " +
				"chapterorder INTEGER not null," +
				"chapterpath TEXT not null," +
				"bookid TEXT not null," +
				"isfree INTEGER," +
				"price TEXT," +
				"size INTEGER not null," +
				"preorder INTEGER," +
				"nextorder INTEGER," +
				"type INTEGER DEFAULT 0," +
				"freechapter INTEGER DEFAULT 0," +
				"preprice TEXT," +
				"nextprice TEXT " +
				")";
		
		db.execSQL(sql);
	}
	
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	if(newVersion > oldVersion) {
    		// upgradeDatabase takes newVersion before oldVersion, the reverse of onUpgrade's own
    		// order. A downgrade never reaches this branch, because SQLiteOpenHelper routes it to
    		// onDowngrade.
    		owner.upgradeDatabase(db, newVersion, oldVersion);
    	}
    }

}
