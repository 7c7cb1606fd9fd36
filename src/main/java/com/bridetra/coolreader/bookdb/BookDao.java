/*
 * Stores, reads and deletes book records in the SQLite table book for the reader app, keyed by the
 * bookid column. Most public methods create a BookDbHelper on demand, open the database, run their
 * work inside a transaction, then end the transaction, close the database and drop the helper, so
 * no connection outlives one call. Every public method except updateDatabase is synchronized on
 * the DAO, so the nested calls from insert into findById, and from a schema upgrade into
 * updateBookInDb, re-enter the monitor the thread already holds. Rows are mapped to Book2 through
 * the COLUMNS index order and back through cursorToBookInfo. Schema upgrades reach updateDatabase
 * through the helper's onUpgrade.
 */
package com.bridetra.coolreader.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.coolreader.model.Book2;
import com.bridetra.coolreader.reader.util.Logger;
import com.bridetra.coolreader.util.ReaderConstants;
import com.bridetra.coolreader.util.SortKeyUtil;

import java.util.ArrayList;

/**
 * book表的数据访问类，每次操作都新建并释放数据库帮助类。
 */
public class BookDao implements BookDao2 {
	/**
	 * BookDbHelper.onUpgrade also logs through this field, using package access.
	 */
	Logger logger = Logger.getLogger(BookDao.class.getName());
	private Context context = null;
	/**
	 * Non-null only while a call is running, between ensureHelper and releaseHelper.
	 */
	private BookDbHelper dbHelper = null;

	/**
	 * Package-private; the context is kept only to build a new helper for each call.
	 */
	BookDao(Context context) {
		this.context = context;
	}
	

    /**
     * The helper gets this DAO so that its onUpgrade can call back into updateDatabase while the
     * database is being opened.
     */
    private void ensureHelper() {
        if (null == dbHelper) {
            dbHelper = new BookDbHelper(BookDao.this, context);
        }

    }

    /**
     * Only drops the reference; the database itself is closed by db.close in each caller's finally
     * block, so the next call builds a fresh helper.
     */
    private void releaseHelper() {
        if (null != dbHelper) {
            dbHelper = null;
        }

    }

	/**
	 * 在 db当中添加一行记录
	 */
	@Override
	public synchronized boolean insert(Book2 bookInfo) {
		boolean result = true;
		SQLiteDatabase db = null;
		SQLiteStatement stat = null;
		try {
			String bookId = bookInfo.getBookId();
			// findById opens and releases its own helper, so this call must come before
			// ensureHelper below; if it throws, the catch turns it into false.
			Book2 book = findById(bookId);
			if (book == null) {
				Logger.getLogger(BookDao.class.toString()).debug(
						"start to insert book<" + bookId + "> into book db.");
				ensureHelper();
				db = dbHelper.getWritableDatabase();
				db.beginTransaction();
				// The placeholder order must match the bind indexes 1 to 19 used below.
				stat = db
						.compileStatement("INSERT INTO book (bookid, name, iconpath, author, summary, format, size, encoding, updatechapters, updatetime, type, salesmode, online, firstchapter, downloadtype, namesortkey, authorsortkey, istryread,isoriginal) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)");
				SqlBinder.bindString(stat, 1, bookInfo.getBookId()); // bookid
				SqlBinder.bindString(stat, 2, bookInfo.getName()); // name
				SqlBinder.bindString(stat, 3, bookInfo.getIconPath()); // iconpath
				SqlBinder.bindString(stat, 4, bookInfo.getAuthor()); // author
				SqlBinder.bindString(stat, 5, bookInfo.getSummary()); // summary
				SqlBinder.bindString(stat, 6, bookInfo.getFormat()); // format
				SqlBinder.bindLong(stat, 7, bookInfo.getSize()); // size
				SqlBinder.bindString(stat, 8, bookInfo.getEncoding()); // encoding
				SqlBinder.bindLong(stat, 9, bookInfo.getUpdateChapters()); // update chapters
				// The stored update time is always now, never the caller's value; below, type is
				// kept only when it is 1, so a type of 3 is stored as 0.
				SqlBinder.bindLong(stat, 10, System.currentTimeMillis()); // update
				// time

				if (bookInfo.getType() == 1)
					SqlBinder.bindLong(stat, 11, bookInfo.getType()); // type
				else
					SqlBinder.bindLong(stat, 11, 0L); // type
				SqlBinder.bindLong(stat, 12, bookInfo.getSalesMode()); // salesmode
				SqlBinder.bindLong(stat, 13, bookInfo.getOnline()); // onlinetype
				SqlBinder.bindLong(stat, 14,
						bookInfo.getFirstChapter()); // firstchapter
				// Folded to 0 or 1: a download type of 2 is stored as 0.
				SqlBinder.bindLong(stat, 15,
						bookInfo.getDownloadType() == 1 ?
								1L
								: 0L); // downloadtype
				// Sort keys are computed here from name and author, whatever sort keys bookInfo
				// already carries.
				String namesortkey = SortKeyUtil.getInstance().getSortKey(
						bookInfo.getName());
				String authorsortkey = SortKeyUtil.getInstance()
						.getSortKey(bookInfo.getAuthor());
				SqlBinder.bindString(stat, 16, namesortkey);
				SqlBinder.bindString(stat, 17, authorsortkey);
				SqlBinder.bindLong(stat, 18, bookInfo.getIsTryRead());
				SqlBinder.bindLong(stat, 19, bookInfo.getIsOriginal());
				long rowId = stat.executeInsert();
				// executeInsert returns -1 when the row is not inserted, which becomes false.
				result = (rowId < 0) ? false : true;
				db.setTransactionSuccessful();
				logger.debug("addOneBook ok--rowid=" + rowId);
			} else {
				// A duplicate id writes nothing, and result stays true.
				Logger.getLogger(BookDao.class.toString()).error(
						"book<" + bookInfo.getName() + "> has been inserted.");
			}
		} catch (Exception e) {
			logger.debug("addOneBook exception=" + e);
			result = false;
			e.printStackTrace();
		} finally {
			// endTransaction commits only if setTransactionSuccessful was reached; after an
			// exception the insert is rolled back.
			if (stat != null) {
				stat.close();
			}
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			releaseHelper();
		}
		return result;
	}

	/**
	 * 根据字段名更新db中的book信息。
	 * 
	 */
	@Override
	public synchronized boolean updateBook(Book2 bookInfo) {
		// Overwrites every column except bookid and iconpath for all rows with the book's id,
		// stamping updatetime with now.
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			ensureHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(COLUMNS[1], bookInfo.getName());
			cv.put(COLUMNS[3], bookInfo.getAuthor());
			cv.put(COLUMNS[4], bookInfo.getSummary());
			cv.put(COLUMNS[5], bookInfo.getFormat());
			cv.put(COLUMNS[6], bookInfo.getSize());
			cv.put(COLUMNS[7], bookInfo.getEncoding());
			cv.put(COLUMNS[8], bookInfo.getUpdateChapters());
			cv.put(COLUMNS[9], System.currentTimeMillis());
			cv.put(COLUMNS[11], bookInfo.getSalesMode());
			cv.put(COLUMNS[12], bookInfo.getOnline());
			cv.put(COLUMNS[13], bookInfo.getFirstChapter());
			// Stored as given, unlike insert, which folds it to 0 or 1.
			cv.put(COLUMNS[14], bookInfo.getDownloadType());

			if (bookInfo.getType() == 1)
				cv.put(COLUMNS[10], bookInfo.getType());
			else
				cv.put(COLUMNS[10], 0);
			// Sort keys are taken from bookInfo as they are and are not recomputed, so a null key
			// stays null.
			cv.put(COLUMNS[15], bookInfo.getNameSortKey());
			cv.put(COLUMNS[16], bookInfo.getAuthorSortKey());
			cv.put(COLUMNS[17], bookInfo.getIsTryRead());
			cv.put(COLUMNS[18], bookInfo.getIsOriginal());

			// update returns the number of rows changed: an id with no row gives 0 and result
			// stays true, so only an exception yields false.
			int rowId = db.update("book", cv, COLUMNS[0] + "=?",
					new String[] { String.valueOf(bookInfo.getBookId()) });
			if (rowId < 0) {
				result = false;
			}
			db.setTransactionSuccessful();
			logger.debug("BookDao updateOneBook rowId = " + rowId);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("updateOneBook exception=" + e);
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			releaseHelper();
		}
		return result;
	}

	/**
	 * 根据字段名更新db中的book信息。
	 * 
	 */
	@Override
	public synchronized boolean removeBook(Book2 bookInfo) {
		// Despite the delete-style name, this updates the row rather than removing it: it writes
		// every column except bookid, updatetime and the two sort keys, and writes iconpath, which
		// updateBook skips.
		boolean result = true;
		SQLiteDatabase db = null;
		logger.info("updateOneBookHasNewState-->-->addChapterNum="
				+ bookInfo.getUpdateChapters());
		try {
			ensureHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(COLUMNS[1], bookInfo.getName());
			cv.put(COLUMNS[2], bookInfo.getIconPath());
			cv.put(COLUMNS[3], bookInfo.getAuthor());
			cv.put(COLUMNS[4], bookInfo.getSummary());
			cv.put(COLUMNS[5], bookInfo.getFormat());
			cv.put(COLUMNS[6], bookInfo.getSize());
			cv.put(COLUMNS[7], bookInfo.getEncoding());
			cv.put(COLUMNS[8], bookInfo.getUpdateChapters());
			cv.put(COLUMNS[11], bookInfo.getSalesMode());
			cv.put(COLUMNS[12], bookInfo.getOnline());
			cv.put(COLUMNS[13], bookInfo.getFirstChapter());
			cv.put(COLUMNS[14], bookInfo.getDownloadType());
			if (bookInfo.getType() == 1)
				cv.put(COLUMNS[10], bookInfo.getType());
			else
				cv.put(COLUMNS[10], 0);
			cv.put(COLUMNS[17], bookInfo.getIsTryRead());
			cv.put(COLUMNS[18], bookInfo.getIsOriginal());
			// Rows matched by id; 0 when absent, which still returns true.
			int rowId = db.update("book", cv, COLUMNS[0] + "=?",
					new String[] { String.valueOf(bookInfo.getBookId()) });
			if (rowId < 0) {
				result = false;
			}
			db.setTransactionSuccessful();
			logger.debug("BookDao updateOneBook rowId = " + rowId);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("updateOneBook exception=" + e);
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			releaseHelper();
		}
		return result;
	}

	/**
	 * Works on the caller's open database without its own transaction, helper or close, so it can
	 * run inside onUpgrade; exceptions are logged and swallowed and it returns true in every case.
	 */
	public synchronized boolean updateBookInDb(SQLiteDatabase db,
			Book2 bookInfo) {
		try {
			ContentValues cv = new ContentValues();
			cv.put(COLUMNS[1], bookInfo.getName());
			cv.put(COLUMNS[2], bookInfo.getIconPath());
			cv.put(COLUMNS[3], bookInfo.getAuthor());
			cv.put(COLUMNS[4], bookInfo.getSummary());
			cv.put(COLUMNS[5], bookInfo.getFormat());
			cv.put(COLUMNS[6], bookInfo.getSize());
			cv.put(COLUMNS[7], bookInfo.getEncoding());
			cv.put(COLUMNS[8], bookInfo.getUpdateChapters());
			// Rewriting a row here also moves its update time to now.
			cv.put(COLUMNS[9], System.currentTimeMillis());
			cv.put(COLUMNS[11], bookInfo.getSalesMode());
			cv.put(COLUMNS[12], bookInfo.getOnline());
			cv.put(COLUMNS[13], bookInfo.getFirstChapter());
			cv.put(COLUMNS[14], bookInfo.getDownloadType());
			if (bookInfo.getType() == 1)
				cv.put(COLUMNS[10], bookInfo.getType());
			else
				cv.put(COLUMNS[10], 0);

			cv.put(COLUMNS[15], bookInfo.getNameSortKey());
			cv.put(COLUMNS[16], bookInfo.getAuthorSortKey());
			cv.put(COLUMNS[17], bookInfo.getIsTryRead());
			cv.put(COLUMNS[18], bookInfo.getIsOriginal());
			int rowId = db.update("book", cv, COLUMNS[0] + "=?",
					new String[] { String.valueOf(bookInfo.getBookId()) });

			logger.debug("BookDao updateOneBook rowId = " + rowId);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("updateOneBook exception=" + e);
		}
		return true;
	}

	/**
	 * Sets one column of every row with this id, for example updateField(id, "online", "2"); the
	 * column name is used as given, and a name that is not in the table throws inside update, so
	 * the call returns false.
	 */
	@Override
	public synchronized boolean updateField(String bookid, String updateField,
			String updatevalue) {
		boolean result = true;
		SQLiteDatabase db = null;
		try {
			ensureHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			// The value is always stored as text, even for an integer column.
			cv.put(updateField, updatevalue);
			int rowId = db.update("book", cv, COLUMNS[0] + "=?",
					new String[] { String.valueOf(bookid) });
			if (rowId < 0) {
				result = false;
			}
			db.setTransactionSuccessful();
			logger.debug("BookDao updateOneBook rowId = " + rowId);
		} catch (Exception e) {
			e.printStackTrace();
			logger.debug("updateOneBook exception=" + e);
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			releaseHelper();
		}
		return result;
	}

	/**
	 * 删除一个数据
	 * 
	 */
	@Override
	public synchronized void deleteBook(String bookId) {
		SQLiteDatabase db = null;
		try {
			ensureHelper();
			db = dbHelper.getWritableDatabase();
			db.beginTransaction();
			// bookid is not unique, so this removes every row with the id.
			String sql = "delete from book where " + "bookid=?";
			db.execSQL(sql, new Object[] { String.valueOf(bookId) });
			db.setTransactionSuccessful();
			logger.debug("deleteOneBook ok");
		} catch (Exception e) {
			// Failures are only logged; the caller gets no signal.
			logger.debug("deleteOneBook exception=" + e);
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			releaseHelper();
		}
	}

	/**
	 * Index order matters: methods refer to columns by position, such as 9 for updatetime, 10 for
	 * type and 12 for online, and the orderBy arguments of the list queries index this array.
	 */
	private static final String[] COLUMNS = { "bookid", "name", "iconpath",
			"author", "summary", "format", "size", "encoding", "updatechapters",
			"updatetime", "type", "salesmode", "online", "firstchapter",
			"downloadtype", "namesortkey", "authorsortkey", "istryread",
			"isoriginal" };

	/**
	 * 按指定列排序拉出type为0的书籍信息
	 */
	@Override
	public synchronized ArrayList<Book2> queryBooks(
			int orderBy) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		logger.debug("getBookList--start");
		ArrayList<Book2> localBookInfoList = new ArrayList<Book2>();
		// Only updatetime (index 9) sorts newest first; for example orderBy 1 gives "name "
		// ascending and 9 gives "updatetime desc".
		String orderDesc = "";
		// 9 为 updatetime 列
		if (orderBy == 9) {
			orderDesc = "desc";
		} else {
			orderDesc = "";
		}
		try {
			ensureHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// Lists only rows with type 0; an orderBy outside 0 to 18 throws inside the try and
			// comes back out as SQLiteException.
			cursor = db.query("book", COLUMNS, COLUMNS[10] + "=0", null, null,
					null, COLUMNS[orderBy] + " " + orderDesc);
			if (null != cursor) {
				// On an empty result moveToFirst fails, and the getCount check below stops the
				// loop at once.
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				localBookInfoList.add(cursorToBookInfo(cursor));
				cursor.moveToNext();
			}

			db.setTransactionSuccessful();
			logger.debug("getBookList--end");
		} catch (Exception e) {
			e.printStackTrace();
			logger.logException("getBookList--exception=", e);
			// Errors are rethrown rather than returned as an empty list.
			throw new SQLiteException(e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
			releaseHelper();
		}
		return localBookInfoList;
	}

	/**
	 * Columns are looked up by name, so the cursor must include every COLUMNS entry; size is read
	 * as an int.
	 */
	private Book2 cursorToBookInfo(Cursor cursor) {
		Book2 localBookInfo = new Book2();
		localBookInfo.setBookId(cursor.getString(cursor
				.getColumnIndex("bookid")));
		localBookInfo.setName(cursor.getString(cursor.getColumnIndex("name")));
		localBookInfo.setIconPath(cursor.getString(cursor.getColumnIndex("iconpath")));
		localBookInfo.setAuthor(cursor.getString(cursor.getColumnIndex("author")));
		localBookInfo.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
		localBookInfo.setFormat(cursor.getString(cursor
				.getColumnIndex("format")));
		localBookInfo.setEncoding(cursor.getString(cursor.getColumnIndex("encoding")));
		localBookInfo.setSize(cursor.getInt(cursor.getColumnIndex("size")));
		localBookInfo.setUpdateChapters(cursor.getInt(cursor
				.getColumnIndex("updatechapters")));
		localBookInfo.setUpdateTime(cursor.getLong(cursor
				.getColumnIndex("updatetime")));
		localBookInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
		localBookInfo.setSalesMode(cursor.getInt(cursor
				.getColumnIndex("salesmode")));
		localBookInfo.setOnline(cursor.getInt(cursor.getColumnIndex("online")));
		localBookInfo.setFirstChapter(cursor.getInt(cursor
				.getColumnIndex("firstchapter")));
		localBookInfo.setDownloadType(cursor.getInt(cursor
				.getColumnIndex("downloadtype")));

		String namesortkey = cursor.getString(cursor
				.getColumnIndex("namesortkey"));
		String authorsortkey = cursor.getString(cursor
				.getColumnIndex("authorsortkey"));
		localBookInfo.setIsOriginal(cursor.getInt(cursor
				.getColumnIndex("isoriginal")));
		// A null sort key, as found in rows from before those columns existed, is computed from
		// the name or author; it is set only on the returned object and is written back only by a
		// later update.
		if (namesortkey == null) {
			String sortkey = SortKeyUtil.getInstance().getSortKey(
					localBookInfo.getName());
			localBookInfo.setNameSortKey(sortkey);
		} else {
			localBookInfo.setNameSortKey(namesortkey);
		}

		if (authorsortkey == null) {
			String sortkey = SortKeyUtil.getInstance().getSortKey(
					localBookInfo.getAuthor());
			localBookInfo.setAuthorSortKey(sortkey);
		} else {
			localBookInfo.setAuthorSortKey(authorsortkey);
		}
		localBookInfo.setIsTryRead(cursor.getInt(cursor
				.getColumnIndex("istryread")));
		return localBookInfo;
	}

	/**
	 * Returns the first matching row, or null when none exists; any error is rethrown as
	 * SQLiteException.
	 */
	@Override
	public synchronized Book2 findById(String bookId) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		Book2 localBookInfo = null;

		try {
			ensureHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query("book", COLUMNS, COLUMNS[0] + " = ?",
					new String[] { String.valueOf(bookId) }, null, null, null);
			if ((null != cursor) && (cursor.getCount() != 0)) {
				cursor.moveToFirst();
				localBookInfo = cursorToBookInfo(cursor);
			}

			db.setTransactionSuccessful();
			logger.debug("getBookById ok");
		} catch (Exception e) {
			throw new SQLiteException(e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
			releaseHelper();
		}
		return localBookInfo;
	}

	/**
	 * 版本更新，添加一列。
	 * 
	 */
	private void addColumn(SQLiteDatabase db, String tableName,
			String addColumnName, String addColumnType) {
		// Names and types are concatenated into the SQL, so callers pass fixed strings.
		String addColumnStr = "ALTER TABLE " + tableName + " ADD COLUMN "
				+ addColumnName + " " + addColumnType;
		db.execSQL(addColumnStr);
	}

	/**
	 * Runs from the helper's onUpgrade on the database being opened, which it must not close.
	 */
	public void updateDatabase(SQLiteDatabase db, int newVersion, int oldVersion) {
		logger.debug("updateDatabase--newversion=" + newVersion);
		// Only one branch runs: upgrading from 1 goes through the first, which already adds
		// isoriginal, while upgrading from 2 adds only isoriginal.
		if (oldVersion < 2) {
			// 版本更新添加四列namesortkey, authorsortkey, istryread, isoriginal
			addColumn(db, "book", "namesortkey", "TEXT");
			addColumn(db, "book", "authorsortkey", "TEXT");
			addColumn(db, "book", "istryread", "INTEGER DEFAULT 0");
			addColumn(db, "book", "isoriginal", "INTEGER DEFAULT 0");

			// Every row is reloaded, newest first, so cursorToBookInfo fills the new sort keys;
			// each is then written back through updateBookInDb, which also resets its update time
			// to now.
			ArrayList<Book2> bookInfos = new ArrayList<Book2>();
			Cursor cursor = db.query("book", COLUMNS, null, null, null,
					null, COLUMNS[9] + " desc");
			if (null != cursor) {
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				bookInfos.add(cursorToBookInfo(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			for (Book2 bookInfo : bookInfos) {
				updateBookInDb(db, bookInfo);
			}

		} else if (oldVersion < 3) {
			// Rows are rewritten here as well, so their update times also move to now.
			addColumn(db, "book", "isoriginal", "INTEGER DEFAULT 0");

			ArrayList<Book2> bookInfos = new ArrayList<Book2>();
			Cursor cursor = db.query("book", COLUMNS, null, null, null,
					null, COLUMNS[9] + " desc");
			if (null != cursor) {
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				bookInfos.add(cursorToBookInfo(cursor));
				cursor.moveToNext();
			}
			cursor.close();
			for (Book2 bookInfo : bookInfos) {
				updateBookInDb(db, bookInfo);
			}
		}
	}

	/**
	 * 按更新时间倒序拉出type为0且online不为2的bookid列表
	 */
	@Override
	public synchronized ArrayList<String> getOnlineBookIds() {
		// Returns ids only, of type-0 books whose online value is not 2, newest update first.
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<String> bookIdsList = new ArrayList<String>();
		try {
			ensureHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			cursor = db.query("book", new String[] { COLUMNS[0] }, COLUMNS[10]
					+ "=0" + " and " + COLUMNS[12] + " != 2", null, null, null,
					COLUMNS[9] + " desc");

			if (null != cursor) {
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				bookIdsList.add(cursor.getString(cursor
						.getColumnIndex("bookid")));
				cursor.moveToNext();
			}

			db.setTransactionSuccessful();
			logger.debug("getBookidList--finish=");
		} catch (Exception e) {
			logger.logException("getBookidList--exception=", e);
			throw new SQLiteException(e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
			releaseHelper();
		}
		return bookIdsList;
	}

	/**
	 * Returns the same ids, in the same order, as getOnlineBookIds, not the ids of every row.
	 */
	@Override
	public synchronized ArrayList<String> listAllIds() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		ArrayList<String> bookIdsList = new ArrayList<String>();
		try {
			ensureHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// Same filter and order as getOnlineBookIds.
			cursor = db.query(
					"book",
					new String[] { COLUMNS[0] },
					COLUMNS[10] + "=0 and " + COLUMNS[12] + "!=2",
					null,
					null,
					null,
					COLUMNS[9] + " desc");

			if (null != cursor) {
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				bookIdsList.add(cursor.getString(cursor
						.getColumnIndex("bookid")));
				cursor.moveToNext();
			}

			db.setTransactionSuccessful();
			logger.debug("getBookidList--finish=");
		} catch (Exception e) {
			logger.logException("getBookidList--exception=", e);
			throw new SQLiteException(e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
			releaseHelper();
		}
		return bookIdsList;
	}

	/**
	 * 按序拉出本地书籍信息（online为2）
	 */
	@Override
	public synchronized ArrayList<Book2> getBooksByStatus(
			int orderBy) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		logger.debug("getLocalBookList--start");
		ArrayList<Book2> localBookInfoList = new ArrayList<Book2>();
		String orderDesc = "";
		// As in queryBooks, only orderBy 9 sorts in descending order.
		if (orderBy == 9) {
			orderDesc = "desc";
		} else {
			orderDesc = "";
		}
		try {
			ensureHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// online 2 marks local books. findBooksByMode returns the complement within type 0.
			cursor = db.query("book", COLUMNS, COLUMNS[10] + " = 0" + " and "
					+ COLUMNS[12] + " = 2", null, null, null, COLUMNS[orderBy]
					+ " " + orderDesc);
			if (null != cursor) {
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				localBookInfoList.add(cursorToBookInfo(cursor));
				cursor.moveToNext();
			}

			db.setTransactionSuccessful();
			logger.debug("getLocalBookList--end" + "--size="
					+ localBookInfoList);
		} catch (Exception e) {
			e.printStackTrace();
			logger.logException("getLocalBookList--exception=", e);
			throw new SQLiteException(e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
			releaseHelper();
		}
		return localBookInfoList;
	}

	/**
	 * 按序拉出非本地书籍信息（online不为2）
	 */

	@Override
	public synchronized ArrayList<Book2> findBooksByMode(
			int orderBy) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		logger.debug("getNonLocalBookList--start");
		ArrayList<Book2> localBookInfoList = new ArrayList<Book2>();
		String orderDesc = "";
		if (orderBy == 9) {
			orderDesc = "desc";
		} else {
			orderDesc = "";
		}
		try {
			ensureHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();
			// Together with getBooksByStatus, this splits the type-0 rows by whether online is 2.
			cursor = db.query("book", COLUMNS, COLUMNS[10] + " = 0" + " and "
					+ COLUMNS[12] + " != 2", null, null, null, COLUMNS[orderBy]
					+ " " + orderDesc);
			if (null != cursor) {
				cursor.moveToFirst();
			}
			while ((null != cursor) && (cursor.getCount() != 0)
					&& !cursor.isAfterLast()) {
				localBookInfoList.add(cursorToBookInfo(cursor));
				cursor.moveToNext();
			}

			db.setTransactionSuccessful();
			logger.debug("getNonLocalBookList--end" + "--size-="
					+ localBookInfoList);
		} catch (Exception e) {
			e.printStackTrace();
			logger.logException("getNonLocalBookList--exception=", e);
			throw new SQLiteException(e.toString());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			if (null != cursor) {
				cursor.close();
			}
			releaseHelper();
		}
		return localBookInfoList;
	}

}
