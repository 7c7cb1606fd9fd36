/*
 * Stores reading bookmarks in the bookmark table of bookmark.db through BookmarkDbHelper. Every
 * public method is synchronized and builds a helper through ensureDbHelper, opens the database,
 * does its work inside a transaction, then closes the database and drops the helper, so no
 * connection outlives a call. The write methods log failures and swallow them, while the query
 * paths rethrow them as SQLiteException. Type 1 rows are user bookmarks listed newest first; type
 * 0 rows are automatic ones looked up one at a time by book or chapter.
 */
package com.bridetra.coolreader.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.coolreader.model.Bookmark;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;

public class BookmarkDaoImpl implements BookmarkDao{
	Logger logger = Logger.getLogger(BookmarkDaoImpl.class.getName());
	
	/**
	 * Created on demand and set back to null at the end of each call; only synchronized methods
	 * touch it, so two calls never share it or null it mid-use.
	 */
	private BookmarkDbHelper dbHelper = null;
	private Context context = null;
	/**
	 * The order is load-bearing: update and the queries address columns by index (4 is
	 * bookid, 6 is type, 7 is createdate).
	 */
	private static final String columns[] = {
		"_id", "position", "content", "percentage", "bookid", "chapterorder", "type", "createdate",
	};
	
	/**
	 * Package-private; DaoFactory creates one and reuses it, and the context is kept for building
	 * helpers later.
	 */
	BookmarkDaoImpl(Context context) {
		this.context =context;
	}
	
	/**
	 * Reads each field by column name, so it works whatever order the query lists its columns in;
	 * createdate is epoch milliseconds, as written by insert or update.
	 */
	private Bookmark cursorToBookmark(Cursor cursor) { 
		Bookmark bookmark = new Bookmark();
		bookmark.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		bookmark.setPosition(cursor.getString(cursor.getColumnIndex("position")));
		bookmark.setContent(cursor.getString(cursor.getColumnIndex("content")));
		bookmark.setPercentage(cursor.getString(cursor.getColumnIndex("percentage")));
		bookmark.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
		bookmark.setChapterOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
		bookmark.setType(cursor.getInt(cursor.getColumnIndex("type")));
		bookmark.setCreateDate(cursor.getLong(cursor.getColumnIndex("createdate")));
		return bookmark;
	}
	
	private void ensureDbHelper() {
		if (dbHelper == null) {
			dbHelper = new BookmarkDbHelper(this, context);
		}
	}
	
	private void releaseDbHelper() {
		dbHelper = null;
	}

	@Override
	public synchronized long insert(Bookmark bookmark) {
		SQLiteDatabase db = null;
		SQLiteStatement stm = null;
		// Stays 0 when anything throws, so callers see 0 rather than an exception on failure.
		long rowId = 0;
		try {		
			ensureDbHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
		
			String sql = "INSERT INTO bookmark (position, content, percentage, bookid, chapterorder, type, createdate) "
			 + "VALUES (?, ?, ?, ?, ?, ?, ?)";
			stm = db.compileStatement(sql);
    		SqlBinder.bindString(stm, 1, bookmark.getPosition());
    		// Content is trimmed here but written as given by update; a null content stays null
    		// through SqlBinder.
    		SqlBinder.bindString(stm, 2, bookmark.getContent() == null ? null : bookmark.getContent().trim());
    		SqlBinder.bindString(stm, 3, bookmark.getPercentage());
    		SqlBinder.bindString(stm, 4, bookmark.getBookId());
    		SqlBinder.bindString(stm, 5, bookmark.getChapterOrder());
    		SqlBinder.bindLong(stm, 6, bookmark.getType());
    		// createdate is stamped with the current time, not taken from the bookmark, so
    		// findByBookPath lists a new bookmark first.
    		SqlBinder.bindLong(stm, 7, System.currentTimeMillis());
			
			rowId = stm.executeInsert();
			db.setTransactionSuccessful();
			logger.info("addOneBookMark ok rowid =" + rowId);
		}catch(Exception e) {
			logger.debug("addOneBookMark exception=" + e);
		}finally {
			// If setTransactionSuccessful was not reached, endTransaction rolls the insert back;
			// the statement is closed before the database it belongs to.
			if (stm != null) {
				stm.close();
			}
			if(null != db) {
				db.endTransaction();
				db.close();
			}
			releaseDbHelper();
		}
		return rowId;
	}

	@Override
	public synchronized void deleteById(long _id) {
		logger.debug("deleteOneBookMark _id = " + _id);
		SQLiteDatabase db=null;
		try {
			ensureDbHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			StringBuilder sb = new StringBuilder();
			// _id is a long, so the SQL text holds only a number; an id with no row deletes
			// nothing and raises no error.
			sb.append("delete from bookmark where _id=");
			sb.append(_id);
			db.execSQL(sb.toString());			
			
			db.setTransactionSuccessful();
		}catch(Exception e) {
			logger.debug("deleteOneBookMark exception=" + e);
		}finally {
			if(null != db) {
				db.endTransaction();
				db.close();
			}
			releaseDbHelper();
		}
	}

	@Override
	public synchronized void update(Bookmark bookmark) {
		SQLiteDatabase db = null;
		try {
			ensureDbHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
		
			ContentValues initialValues = new ContentValues();
			initialValues.put(this.columns[1], bookmark.getPosition());
			initialValues.put(this.columns[2], bookmark.getContent());
			initialValues.put(this.columns[3], bookmark.getPercentage());
			initialValues.put(this.columns[4], bookmark.getBookId());
			initialValues.put(this.columns[5], bookmark.getChapterOrder());
			initialValues.put(this.columns[6], bookmark.getType());
			// Refreshing createdate on every update moves the bookmark to the top of
			// findByBookPath's newest-first order.
			initialValues.put(this.columns[7], System.currentTimeMillis());
			
			// Matches on _id alone, so a bookmark whose id was never set by insert or a query
			// updates no row; the count is only logged.
			int rowId = db.update("bookmark", initialValues, 
					columns[0] + "=" + bookmark.getId(), null);
			db.setTransactionSuccessful();
			
			logger.debug("BookMarkDao updateOneBookMark rowId = " + rowId + ";position = " + bookmark.getPosition());
		}catch(Exception e) {
			logger.debug("updateOneBookMark exception=" + e);
		}finally {
			if(null != db) {
				db.endTransaction();
				db.close();
			}
			releaseDbHelper();
		}
	}

	@Override
	public synchronized ArrayList findByBookPath(String bookId) {
		ArrayList bookmarks = new ArrayList();
		
		Cursor cursor = null;
		SQLiteDatabase db = null;
		try {
			ensureDbHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			// columns[4] is bookid and columns[6] is type, so this selects the book's type 1 rows
			// ordered by createdate descending; String.valueOf turns a null bookId into the text
			// "null".
			cursor = db.query("bookmark", 
					columns, columns[4] + "=? and " + columns[6] + "=1", 
					new String[]{String.valueOf(bookId)}, null, null, columns[7] + " DESC");
			
			if (cursor != null) {
				cursor.moveToFirst();
				// The count check ends an empty result at once; otherwise rows are converted in
				// order until after the last, so no match gives an empty list.
				while (0 != cursor.getCount() && !cursor.isAfterLast()) {
			        Bookmark bookmark = cursorToBookmark(cursor);
			        bookmarks.add(bookmark);
			        cursor.moveToNext();
			    }
			}
			
			db.setTransactionSuccessful();
			
		}catch(Exception e) {
			// Unlike the write methods, read failures reach the caller, with the cause kept only
			// as text.
			throw new SQLiteException(e.toString());
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if(null != db) {
				db.endTransaction();
				db.close();
			}
			releaseDbHelper();
		}
		return bookmarks;
	}

	@Override
	public synchronized void deleteBookmarks(String bookId) {
		SQLiteDatabase db = null;
		try {
			ensureDbHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			
			// The filter ignores type, so both the user bookmarks and the automatic one for the
			// book are removed.
			db.execSQL("delete from bookmark where bookid=?", new Object[]{String.valueOf(bookId)});
			db.setTransactionSuccessful();
			
		}catch(Exception e) {
			logger.debug("deleteOneBook exception=" + e);
		}finally {
			if(null != db) {
				db.endTransaction();
				db.close();
			}
			releaseDbHelper();
		}		
	}

	@Override
	public synchronized Bookmark findBookmark(String bookId) {
		// columns[4] is bookid, so this returns the book's type 0 row or null.
		return findAutoBookmark(columns[4], bookId);
	}

	/**
	 * The automatic bookmark (type 0) kept for a chapter; updateAutoBookmark keeps one per chapter.
	 */
	@Override
	public synchronized Bookmark findByChapterId(String chapterId) {
		// columns[5] is chapterorder, so the chapter id is compared with that column's stored
		// value.
		return findAutoBookmark(columns[5], chapterId);
	}

	/**
	 * column goes into the SQL text unbound, so only names from columns belong here. The query has
	 * no sort order, so if several type 0 rows match, the first one SQLite returns is used; no
	 * match gives null.
	 */
	private Bookmark findAutoBookmark(String column, String value) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		Bookmark bookmark = null;
		try {
			ensureDbHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			
			cursor = db.query("bookmark", 
					columns, column + "=? and " + columns[6] + "=0", 
					new String[]{String.valueOf(value)}, null, null, null);
			
			if (cursor != null) {
				if(0 != cursor.getCount()){
					cursor.moveToFirst();
					bookmark = cursorToBookmark(cursor);
				}
			}	
			db.setTransactionSuccessful();
			
		}catch(Exception e) {
			throw new SQLiteException(e.toString());
		}finally {
			if (cursor != null) {
				cursor.close();
			}
			if(null != db) {
				db.endTransaction();
				db.close();
			}
			releaseDbHelper();
		}
		
		return bookmark;
	}
	
}
