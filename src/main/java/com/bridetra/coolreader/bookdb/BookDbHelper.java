/*
 * Opens the app's book.db at schema version 3, creating the book table with every current column
 * on first use. A database at an older version is handed to the owning BookDao, whose
 * updateDatabase adds the missing columns and rewrites the existing rows.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BookDbHelper extends SQLiteOpenHelper {

    /**
     * Held only so that onUpgrade can reach the DAO's logger and updateDatabase.
     */
    final BookDao dao;
    public BookDbHelper(BookDao dao,Context context) {
        // The version 3 here must match the branches in BookDao.updateDatabase, which handle old
        // versions 1 and 2.
        super(context, "book.db", null, 3);
        this.dao = dao;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // bookid is not unique here. BookDao.insert checks for an existing row before inserting.
        // The d1 to d3 columns are not in BookDao.COLUMNS, so BookDao never reads or writes them.
        String sql = "create table book (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "bookid TEXT not null, "
                + "name TEXT not null, "
                + "iconpath TEXT,"
                + "author TEXT,"
                + "summary TEXT,"
                + "format TEXT not null,"
                + "size INTEGER,"
                + "encoding TEXT not null,"
                + "updatechapters INTEGER,"
                + "updatetime LONG not null,"
                + "type INTEGER not null,"
                + "salesmode INTEGER not null,"
                + "online INTEGER not null,"
                + "firstchapter INTEGER not null,"
                + "downloadtype INTEGER,"
                + "namesortkey TEXT," + "authorsortkey TEXT,"
                + "istryread INTEGER DEFAULT 0,"
                + "isoriginal INTEGER DEFAULT 0,"
                + "d1 TEXT,"
                + "d2 TEXT," + "d3 TEXT" + ")";
        db.execSQL(sql);// CreateTable
    }

    /**
     * Called while getReadableDatabase or getWritableDatabase opens an older database, inside the
     * DAO's synchronized call on the same thread.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        dao.logger.debug("oldVersion=================" + oldVersion);
        if (newVersion > oldVersion) {
            dao.updateDatabase(db, newVersion, oldVersion);
        }
    }
}
