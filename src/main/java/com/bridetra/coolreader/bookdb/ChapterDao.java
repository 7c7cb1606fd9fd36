/*
 * Stores the chapters of each book as rows of a SQLite table named "chapter" and reads them back
 * as Chapter or ChapterInfo objects. Every synchronized method follows the same sequence.
 * openHelper builds a ChapterDbHelper on the shared dbHelper field, and the method opens a
 * database and begins a transaction. It runs its query or write and marks the transaction
 * successful. Its finally block then closes the cursor, ends the transaction, closes the database
 * and drops the helper through closeHelper. Some lookups test each chapter's file with
 * FileUtil.exists and delete rows whose file is gone inside that same transaction, so the
 * deletions commit together with the read. Read methods rethrow failures as SQLiteException, while
 * write methods log them and, where they return a boolean, return false.
 */
package com.bridetra.coolreader.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.coolreader.dialog.FileUtil;
import com.bridetra.coolreader.model.Chapter;
import com.bridetra.coolreader.model.ChapterInfo;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChapterDao implements ChapterDao2 {
	/**
	 * Instance field, so each ChapterDao holds its own logger reference, used at verbose, debug,
	 * info and error levels below.
	 */
	Logger log = Logger.getLogger(ChapterDao.class.getName());
	
	/**
	 * Code below refers to these names by index, so the order must not change: 1 chapterorder, 2
	 * chapterpath, 3 bookid, 7 preorder, 8 nextorder, 9 type, 11 preprice, 12 nextprice. For
	 * example chapterColumns[3]+"=?" becomes "bookid=?". The whole array is also the projection
	 * that readChapter and readChapterInfo rely on.
	 */
	private static final String[] chapterColumns = { 
		"chaptername", 
		"chapterorder", 
		"chapterpath",
		"bookid", 
		"isfree", 
		"price",
		"size", 
		"preorder", 
		"nextorder",
		"type",
		"freechapter",
		"preprice", 
		"nextprice"
	};
	
	/**
	 * Holds the helper for the current call only: openHelper sets it at the start of each
	 * synchronized method and closeHelper resets it to null in that method's finally block.
	 */
	private ChapterDbHelper dbHelper = null;
	private Context context = null;
	
	/**
	 * Package-private constructor; the context is kept only to build a ChapterDbHelper in
	 * openHelper.
	 */
	ChapterDao(Context context){
		this.context = context;
	}
	/**
	 * Builds the helper only when the field is null, passing this DAO along with the context.
	 * Because closeHelper clears the field after every call, each call normally gets a fresh
	 * helper.
	 */
	private void openHelper(){
		log.verbose("handler is"+this);
		if(dbHelper == null){
			dbHelper = new ChapterDbHelper(this, context);
		}
		log.verbose("handler is"+dbHelper);
	}
	/**
	 * Only drops the reference. The database that the helper opened has already been closed in the
	 * caller's finally block before this runs.
	 */
	private void closeHelper(){
		dbHelper = null;
	}
	
	/**
	 * Every column read here must be in the cursor's projection, because getColumnIndex returns -1
	 * for a missing one. All callers query with chapterColumns.
	 */
	private Chapter readChapter(Cursor cursor) {
		// Fills a new Chapter from the cursor's current row, so the caller must already have moved
		// the cursor onto a row.
		Chapter chapter = new Chapter();
		chapter.setChapterName(cursor
				.getString(cursor.getColumnIndex("chaptername")));
		chapter.setChapterOrder(cursor
				.getString(cursor.getColumnIndex("chapterorder")));
		chapter.setChapterPath(cursor.getString(cursor
				.getColumnIndex("chapterpath")));
		chapter.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
		chapter.setIsFree(cursor.getInt(cursor.getColumnIndex("isfree")));
		chapter.setPrice(cursor.getString(cursor.getColumnIndex("price")));
		chapter.setSize(cursor.getInt(cursor.getColumnIndex("size")));

		// freechapter and type are set only when the column is not NULL; otherwise the Chapter
		// keeps the default its own class gives those fields.
		if (!cursor.isNull(cursor.getColumnIndex("freechapter"))) {
			chapter.setFreeChapter(cursor.getInt(cursor.getColumnIndex("freechapter")));
		}

		if (!cursor.isNull(cursor.getColumnIndex("type"))) {
			chapter.setType(cursor.getInt(cursor.getColumnIndex("type")));
		}

		chapter.setPreOrder(cursor.getInt(cursor.getColumnIndex("preorder")));
		chapter.setNextOrder(cursor.getInt(cursor.getColumnIndex("nextorder")));
		chapter.setPrePrice(cursor.getString(cursor.getColumnIndex("preprice")));
		chapter.setNextPrice(cursor.getString(cursor.getColumnIndex("nextprice")));
		return chapter;
	}

	/**
	 * Same column mapping as readChapter, but builds a ChapterInfo and always returns a new
	 * object. getFreeChapters uses it, and the cursor must likewise be positioned on a row.
	 */
	private ChapterInfo readChapterInfo(Cursor cursor) {
		ChapterInfo chapterInfo = new ChapterInfo();
		chapterInfo.setChapterName(cursor.getString(cursor.getColumnIndex("chaptername")));
		chapterInfo
				.setChapterOrder(cursor.getString(cursor.getColumnIndex("chapterorder")));
		chapterInfo.setChapterPath(cursor.getString(cursor.getColumnIndex("chapterpath")));
		chapterInfo.setBookId(cursor.getString(cursor.getColumnIndex("bookid")));
		chapterInfo.setIsFree(cursor.getInt(cursor.getColumnIndex("isfree")));
		chapterInfo.setPrice(cursor.getString(cursor.getColumnIndex("price")));
		chapterInfo.setSize(cursor.getInt(cursor.getColumnIndex("size")));

		// As in readChapter, a NULL freechapter or type leaves the object's own default in place.
		if (!cursor.isNull(cursor.getColumnIndex("freechapter"))) {
			chapterInfo.setFreeChapter(cursor.getInt(cursor.getColumnIndex("freechapter")));
		}
		if (!cursor.isNull(cursor.getColumnIndex("type"))) {
			chapterInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
		}
		chapterInfo.setPreOrder(cursor.getInt(cursor.getColumnIndex("preorder")));
		chapterInfo.setNextOrder(cursor.getInt(cursor.getColumnIndex("nextorder")));
		chapterInfo.setPrePrice(cursor.getString(cursor.getColumnIndex("preprice")));
		chapterInfo.setNextPrice(cursor.getString(cursor.getColumnIndex("nextprice")));
		return chapterInfo;

	}

	/**
	 * 通过章节序号获取章节，章节文件不存在时删除该章节并返回null
	 */
	@Override
	public synchronized Chapter findChapterByCid(int chapterorder, String bookid) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		Chapter tempChapter = null;
        try {
        	openHelper();
            db=dbHelper.getReadableDatabase();

 	       	db.beginTransaction(); 
 	       	// bookid is bound as an argument, but the int chapterorder is joined into the SQL
 	       	// text. For example, book "b1" and order 5 give "bookid=? and chapterorder=5" with
 	       	// arguments {"b1"}.
 	       	cursor = db.query("chapter", chapterColumns, chapterColumns[3]+"=?" +" and "+chapterColumns[1]+"="+chapterorder, new String[] { String.valueOf(bookid) }, null, null, null); 
 	       	
 	       	if (cursor != null) {  
 	       		// The loop body runs at most once because both branches of the file check break.
 	       		// In effect it reads only the first matching row when the cursor is not empty.
 	       		while(cursor.getCount() != 0){
 	       			cursor.moveToFirst();
 	       			tempChapter = readChapter(cursor);
 	       			log.debug("getChapterByOrder tempChapter = "+tempChapter);
 	       			if(!FileUtil.exists(tempChapter.getChapterPath())){
 	       				String deleteSql = "delete from chapter where " +chapterColumns[3]+"=?"
 	       						+" and "+chapterColumns[1]+ "=?";
	   				 	// Deletes by the row's own bookid and chapterorder, so every row sharing
	   				 	// that pair is removed. The delete only takes effect if
	   				 	// setTransactionSuccessful below is reached.
	   				 	db.execSQL(deleteSql, new Object[] { String.valueOf(tempChapter.getBookId()), String.valueOf(tempChapter.getChapterOrder()) });
 	       				tempChapter = null;
 	       				break;
 	       			}else{
 	       				break;
 	       			}
 	       	    }  
 	    	} 
 	       	db.setTransactionSuccessful();   
        } catch (Exception e) {
        	e.printStackTrace();
        	// Any failure, including one from FileUtil, is rethrown as SQLiteException carrying
        	// just e.toString(). The finally block then ends the transaction unmarked, so a
        	// pending delete is rolled back.
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }        	
 	   	
		return tempChapter;
	}

	/**
	 * 通过书籍id和章节序号获取章节，章节文件不存在时删除该章节并返回null
	 */
	@Override
	public synchronized Chapter findChapter(String bookid, String chapterOrder) {
		Cursor cursor = null;
		SQLiteDatabase db = null;
		Chapter tempChapter = null;
        try {
        	openHelper();
            db=dbHelper.getReadableDatabase();

 	       	db.beginTransaction(); 
 	       	// Both keys are bound as strings here, whereas findChapterByCid joins the order into
 	       	// the SQL text.
 	       	cursor = db.query("chapter", chapterColumns, chapterColumns[3]+"=?" +" and "+chapterColumns[1]+"=?", new String[] { String.valueOf(bookid), String.valueOf(chapterOrder) }, null, null, null); 
 	       // When several rows share the pair, only the first is read and checked.
 	       if (cursor != null && cursor.getCount() != 0 ) {  
 	       	       	   cursor.moveToFirst();
 	       			tempChapter = readChapter(cursor);
  	       			// As in findChapterByCid, the row is matched by bookid and chapterorder. If
  	       			// its file is missing, the row is deleted in this transaction and null is
  	       			// returned.
  	       			if (!FileUtil.exists(tempChapter.getChapterPath())) {
  	       				String deleteSql = "delete from chapter where " +chapterColumns[3]+"=?"
  	       						+" and "+chapterColumns[1]+"=?";
    				 	db.execSQL(deleteSql, new Object[] { String.valueOf(tempChapter.getBookId()), String.valueOf(tempChapter.getChapterOrder()) });
  	       			    tempChapter = null;
  	       			}	
 	       	    } 
 	       db.setTransactionSuccessful();
        	} catch (Exception e) {
        	log.error("getOneChapterById exception=", e);
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }        
 	   	
		return tempChapter;
	}
	
	/**
	 * Returns the paths, as strings, of rows with type 1 whose files still exist, in chapterorder
	 * order. Rows whose files are missing are deleted in the same transaction.
	 */
	@Override
	public synchronized ArrayList getBookPaths() {
		  SQLiteDatabase db = null;
		  ArrayList localChapterList = new ArrayList();
	   	  Cursor cursor = null;
	   	  
	   	  ArrayList delChaptpPath = new ArrayList();
	      try {
	        	openHelper();
	            db=dbHelper.getReadableDatabase();
	            
	 	       	db.beginTransaction(); 
	 	       	//查询本地的所有章节，过滤掉文件被删除的章节
	 	       	cursor = db.query("chapter", new String[] { chapterColumns[2] }, chapterColumns[9] + "=1", null, null, null, chapterColumns[1]); 
	 	       	if (cursor != null) {   
		       		cursor.moveToFirst();
	 	       		// Walks from the first row with moveToNext until the cursor is past the last
	 	       		// row. The getCount test also ends the loop at once for an empty result.
	 	       		while (cursor.getCount() != 0 && !cursor.isAfterLast()) { 
	 	       		String chapterPath = cursor.getString(0);
	 	       		 
	 	       		if(!FileUtil.exists(chapterPath)){
	 	       			delChaptpPath.add(chapterPath);
	 	       		}else{
			   	    	localChapterList.add(chapterPath);
	 	       		}
	 	       		cursor.moveToNext();
	 	       		} 
	 	    	} 
	 	    // Missing paths are deleted only after the cursor has been fully read. The delete
	 	    // matches on path alone, so it removes every row with that path, whatever its type or
	 	    // book.
	 	    for (Iterator it=delChaptpPath.iterator(); it.hasNext();) {
   	    		String chapterPath = (String)it.next();
   	    		String deleteSql = "delete from chapter where " +chapterColumns[2]
   	    				+"=?";
		 	   	db.execSQL(deleteSql, new Object[] { String.valueOf(chapterPath) });   	    			
   	      } 	
	       	db.setTransactionSuccessful();        	


		} catch (Exception e) {
        	 log.error("getImportLocalChapterList exception=", e);
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }  
		return localChapterList;
	}
	
	/**
	 * 得到一本书的所有章节信息，并删除文件已不存在的章节
	 */
	@Override
	public synchronized ArrayList getChapters(String bookid) {
		SQLiteDatabase db = null;
		ArrayList chapters =  new ArrayList();
	   	Cursor cursor = null;
		ArrayList delChaptpName = new ArrayList();
	   	
	    try {
	        	openHelper();
	            db=dbHelper.getReadableDatabase();
	            
	 	       	db.beginTransaction(); 
	 	       	// Unlike getBookPaths there is no type filter: every row of the book is read,
	 	       	// ordered by chapterorder.
	 	       	cursor = db.query("chapter", chapterColumns, chapterColumns[3]+"=?", new String[] { String.valueOf(bookid) }, null, null, chapterColumns[1]); 
	 	       	if (cursor != null) {   
		       		cursor.moveToFirst();
	 	       		while (cursor.getCount() != 0 && !cursor.isAfterLast()) {   
	 	       				Chapter Chapter = readChapter(cursor);
	 	       				if (!FileUtil.exists(Chapter.getChapterPath())) {
	 	       					// Chapters with a missing file are set aside for deletion, so the
	 	       					// returned list holds only chapters whose files exist.
	 	       					delChaptpName.add(Chapter);
	 	       				}else{
	 	       					chapters.add(Chapter);
	 	       				}
	 	       		cursor.moveToNext();
	 	       	} 
	 	    	} 
	 	        
		    // 过滤掉本地文件被删除的章节
	     	for (Iterator it=delChaptpName.iterator(); it.hasNext();) {
	   	    		Chapter Chapter = (Chapter)it.next();
	   	          
	   	    		String deleteSql = "delete from chapter where " 
							+ chapterColumns[3]+"=?" + " and "
							+chapterColumns[1]+"=?";
	   	    
				 	   	// Each missing chapter is deleted by its bookid and chapterorder after the
				 	   	// cursor loop, within the same transaction as the read.
				 	   	db.execSQL(deleteSql, new Object[] { String.valueOf(Chapter.getBookId()), String.valueOf(Chapter.getChapterOrder()) });   	    			
	   	      }  
	       	db.setTransactionSuccessful();        	

		} catch (Exception e) {
     	   log.error("getChapterList exception=", e);
     	   throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }  
	
		return chapters;
	}

	
	
    /**
     * Concatenates the arguments into one statement; for example ("chapter", "type", "INTEGER
     * DEFAULT 0") gives "ALTER TABLE chapter ADD COLUMN type INTEGER DEFAULT 0". Adding a column
     * that already exists makes execSQL throw.
     */
    private void addColumn(SQLiteDatabase db, String table, String column, String type) {
		String dml = "ALTER TABLE " + table +
    		" ADD COLUMN " + column + " " + type;
		db.execSQL(dml);
	}
	
	/**
	 * Takes newversion before oldversion, so callers must pass them in that order; newversion is
	 * only logged. Old version 1 adds type, freechapter, preprice and nextprice. Old version 2
	 * adds only preprice and nextprice. Version 3 or higher adds nothing. The method is not
	 * synchronized, uses the caller's database and opens no transaction of its own.
	 */
	public void upgradeDatabase( SQLiteDatabase db, int newversion,
			int oldversion) {
		log.info("updateDatabase--newversion="+newversion);
		
		if (oldversion < 2) {
			addColumn (db, "chapter", "type", "INTEGER DEFAULT 0");
			addColumn (db, "chapter", "freechapter", "INTEGER DEFAULT 0");
			addColumn (db, "chapter", "preprice", "TEXT");
			addColumn (db, "chapter", "nextprice", "TEXT");
		} else if (oldversion < 3){
			addColumn (db, "chapter", "preprice", "TEXT");
			addColumn (db, "chapter", "nextprice", "TEXT");
		}	
	}
	

	
	/**
	 * Inserts one row through a compiled statement whose positions 1 to 13 follow the column list
	 * in the SQL, which matches the chapterColumns order. Failures are logged and swallowed and
	 * endTransaction rolls the row back, so the caller gets no signal that nothing was written.
	 */
	@Override
	public synchronized void  insertChapter(Chapter chapter) {
	   SQLiteDatabase db = null;
	   SQLiteStatement stmt = null;
		   	try { 
		        openHelper();
				db=dbHelper.getWritableDatabase();
		   		db.beginTransaction(); 
	   	    	// 将数据插入本地数据库，第11列freechapter不绑定
		   		String sqlstr = "INSERT INTO chapter (chaptername, chapterorder, chapterpath, bookid, isfree, price, size, preorder, nextorder, type, freechapter, preprice, nextprice) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	        	stmt = db.compileStatement(sqlstr );
	        	log.debug("addOneChapter start .111..");
	 	    	SqlBinder.bindString(stmt, 1, chapter.getChapterName());
			    SqlBinder.bindString(stmt, 2, chapter.getChapterOrder());
			    SqlBinder.bindString(stmt, 3, chapter.getChapterPath());
			    SqlBinder.bindString(stmt, 4, chapter.getBookId());
			    // isFree, size, preOrder, nextOrder and type go through bindLong; name, order,
			    // path, book id, price and the two prices go through bindString.
			    SqlBinder.bindLong(stmt, 5,chapter.getIsFree() );
			    SqlBinder.bindString(stmt, 6,chapter.getPrice() );
			    SqlBinder.bindLong(stmt, 7,chapter.getSize() );
			    SqlBinder.bindLong(stmt, 8,chapter.getPreOrder() );
			    SqlBinder.bindLong(stmt, 9,chapter.getNextOrder() );
			    SqlBinder.bindLong(stmt, 10,chapter.getType() );
			    SqlBinder.bindString(stmt, 12,chapter.getPrePrice() );
			    SqlBinder.bindString(stmt, 13,chapter.getNextPrice() );
	          	// The rowid returned by executeInsert is only logged.
	          	long rowid = stmt.executeInsert();
		    	db.setTransactionSuccessful();   
		       log.info("addOneChapter ok  rowid="+rowid);
		   	} catch (Exception e) {
		   		e.printStackTrace();
		   		log.info("addOneChapter exception="+e);
		   	} finally {
		   		if(stmt !=null){
		   			stmt.close();
		   		}
		   		if(db !=null){
	        		db.endTransaction();
	        		db.close();
	        	}
		   		closeHelper();
		   	} 
	}

	/**
	 * Fills the caller's lists in place with the chaptername and chapterorder of each type-1 row
	 * of the book, and either list may be null to skip it. Both lists are cleared first, so after
	 * a failure they hold only the rows read so far when the SQLiteException is thrown. No ORDER
	 * BY is given.
	 */
	@Override
	public synchronized void loadChapterIds(String bookId, ArrayList outChapterOrderList,
			ArrayList outChapterNameList) {
		if (null != outChapterOrderList) {
			outChapterOrderList.clear();
		}
		
		if (null != outChapterNameList) {		
			outChapterNameList.clear();
		}
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			openHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			cursor = db.query(
					"chapter",
					chapterColumns,
					chapterColumns[9] + " = 1 AND "
							+ chapterColumns[3] + "=?",
					new String[] { String.valueOf(bookId) }, null, null, null);

			if (cursor != null && cursor.getCount() > 0) {

				// Starting from the position before the first row, the first moveToNext lands on
				// the first row, so no moveToFirst is needed. When both lists are given, entry i
				// of each comes from the same row.
				while (cursor.moveToNext()) {

					if (null != outChapterNameList) {

						outChapterNameList.add(cursor.getString(cursor
								.getColumnIndex("chaptername")));
					}

					if (null != outChapterOrderList) {

						outChapterOrderList
								.add(cursor.getString(cursor
										.getColumnIndex("chapterorder")));

					}
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("getLocalChapterByBookId exception=", e);
			e.printStackTrace();
			throw new SQLiteException(e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
			// Here the transaction is ended and the database closed only if the database is still
			// open.
			if (db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}
			closeHelper();
		}
	}
	
	/**
	 * Inserts every Chapter of the list in one transaction, compiling and closing a statement for
	 * each row. If any insert throws, including a ClassCastException from a non-Chapter element,
	 * setTransactionSuccessful is skipped and every row of the list is rolled back; the error is
	 * only printed.
	 */
	@Override
	public synchronized void addChapters(ArrayList chapterList) {
        SQLiteDatabase db = null;
    	try {
    		openHelper();
            db = dbHelper.getWritableDatabase();
    		db.beginTransaction();
    		for (int i = 0; i < chapterList.size(); i++) {
    			Chapter chapter = (Chapter) chapterList.get(i);
    			String sqlstr = "INSERT INTO chapter (chaptername, chapterorder, chapterpath, bookid, isfree, price, size, preorder, nextorder, type, freechapter, preprice, nextprice) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    			SQLiteStatement stmt = db.compileStatement(sqlstr );
	    	    SqlBinder.bindString(stmt, 1, chapter.getChapterName());
			    SqlBinder.bindString(stmt, 2, chapter.getChapterOrder());
			    SqlBinder.bindString(stmt, 3, chapter.getChapterPath());
			    SqlBinder.bindString(stmt, 4, chapter.getBookId());
			    SqlBinder.bindLong(stmt, 5,chapter.getIsFree() );
			    SqlBinder.bindString(stmt, 6,chapter.getPrice() );
			    SqlBinder.bindLong(stmt, 7,chapter.getSize() );
			    SqlBinder.bindLong(stmt, 8,chapter.getPreOrder() );
			    SqlBinder.bindLong(stmt, 9,chapter.getNextOrder() );
			    SqlBinder.bindLong(stmt, 10,chapter.getType() );
			    SqlBinder.bindString(stmt, 12,chapter.getPrePrice() );
			    SqlBinder.bindString(stmt, 13,chapter.getNextPrice() );
	          	stmt.executeInsert();
	          	stmt.close();
    		}
	    	db.setTransactionSuccessful();   
    	} catch (Exception e) {
    		e.printStackTrace();
    	} finally {
    		if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
    		closeHelper();
    	}
	}
	
	/**
	 * With type 1 it sets nextprice to "0" and, when nextOrder is not null, also writes nextorder;
	 * with type 2 it sets preprice to "0". Any other type leaves the ContentValues empty, which
	 * SQLiteDatabase.update rejects with an exception, so the method returns false.
	 */
	@Override
	public synchronized boolean updateChapterState(String bookid, String chapterorder, String nextOrder, int type) {
        SQLiteDatabase db = null;
        boolean ret = true;

       try {
        	openHelper();
            db = dbHelper.getWritableDatabase();
	       	db.beginTransaction();
	       	ContentValues values = new ContentValues();
	       	if (1 == type) {
	       		values.put(chapterColumns[12], "0");
	       		if ( null != nextOrder ) {
	       			values.put(chapterColumns[8], nextOrder);
	       		}
	       	} else if (2 == type) {
	       		values.put(chapterColumns[11], "0");
	       	}
 	       	int rowid = db.update("chapter", values, chapterColumns[3]+"=?" +" and "+chapterColumns[1]+"=?", new String[] { String.valueOf(bookid), String.valueOf(chapterorder) });
		   	// update returns the number of rows it changed, so a call matching no bookid and
		   	// chapterorder still returns true; false comes only from the exception path.
		   	if (rowid < 0) {
		   		ret = false;
		   	}
			db.setTransactionSuccessful();
		   	log.info("updateOneChapter ok  rowid="+rowid);
		   
		} catch (Exception e) {
			ret = false;
        	 e.printStackTrace();
        	 log.info("updateOneChapter exception="+e);
        	 
        } finally {
        	if(db !=null){
	        	db.endTransaction();
			   	db.close();
	        }
         	closeHelper();
        }  
	   	return ret;
		
	}

	/**
	 * Writes nextorder and sets nextprice to "0" for the row keyed by bookid and chapterOrder.
	 * Unlike updateChapterState, nextOrder is written even when null, which stores NULL. The
	 * parameters come as (bookid, nextOrder, chapterOrder), not in where-clause order.
	 */
	@Override
	public synchronized boolean updateCatalog(String bookid, String nextOrder,
			String chapterOrder) {
        SQLiteDatabase db = null;
        boolean ret = true;

       try {
        	openHelper();
            db = dbHelper.getWritableDatabase();
	       	db.beginTransaction();
	       	ContentValues values = new ContentValues();
	       	values.put(chapterColumns[8], nextOrder);
	       	values.put(chapterColumns[12], "0");


	       	int rowid = db.update("chapter", values, chapterColumns[3]+"=?" +" and "+chapterColumns[1]+"=?", new String[] { String.valueOf(bookid), String.valueOf(chapterOrder) });
		   	if (rowid < 0) {
		   		ret = false;
		   	}
			db.setTransactionSuccessful();
		   	log.info("updateOneChapter ok  rowid="+rowid);
		   
		} catch (Exception e) {
			ret = false;
        	 e.printStackTrace();
        	 log.info("updateOneChapter exception="+e);
        	 
        } finally {
        	if(db !=null){
	        	db.endTransaction();
			   	db.close();
	        }
         	closeHelper();
        }  
	   	return ret;
	}
	/**
	 * Looks up a type-1 row by book and chapter order without any file check, and returns null
	 * when none matches.
	 */
	@Override
	public synchronized Chapter getLocalChapter(
			String bookid, String chapterId) {
		Chapter tempChapter = null;

       	log.debug("getLocalChapterByBookId--bookid="+chapterId);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	openHelper();
            db=dbHelper.getReadableDatabase();

 	       	db.beginTransaction(); 
 	       	// The arguments come as chapterId then bookid, matching the placeholder order
 	       	// chapterorder then bookid; swapping them would silently match nothing.
 	       	cursor = db.query("chapter", chapterColumns, 
 	       			chapterColumns[9] + " = 1 AND "
 	       			+chapterColumns[1]+"=?"
 	       			+" AND "+chapterColumns[3]+"=?", new String[] { String.valueOf(chapterId), String.valueOf(bookid) }, null, null, null); 
 	       	
 	       	if (cursor != null && cursor.getCount() != 0 ) {  
 	       	    cursor.moveToFirst();  
 	       	   log.debug("getOneChapterByPath--cursor="+cursor);
 	       	   tempChapter = readChapter(cursor);
 	       	    } 
 	       	db.setTransactionSuccessful();
        	} catch (Exception e) {
        	 log.error("getLocalChapterByBookId exception=", e);
        	 e.printStackTrace();
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        		 
        }        	
 	       
	    	return tempChapter;
	}
	

	/**
	 * size() is logged outside the try, so a null list throws NullPointerException before any
	 * database work. One compiled statement is reused for the whole list inside a single
	 * transaction.
	 */
	@Override
	public synchronized void saveChapters(List chapterList) {
		log.info("addMultiChapter--chapterList.size="+chapterList.size());
		// Keeps the last insert's rowid so the failure log shows the rowid of the last successful
		// row, or -1 if none succeeded.
		long rowid = -1;
        SQLiteDatabase db = null;
        SQLiteStatement stmt = null;
    	try {
    		openHelper();
            db = dbHelper.getWritableDatabase();
    		// 开始事务
    		db.beginTransaction();
    		String sqlstr = "INSERT INTO chapter (chaptername, chapterorder, chapterpath, bookid, isfree, price, size, preorder, nextorder, type, freechapter, preprice, nextprice) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
    		// 批量插入  
    		stmt = db.compileStatement(sqlstr );
    
	    	for (Iterator it1 = chapterList.iterator(); it1.hasNext();) {
	    		Chapter  chapter = (Chapter)it1.next();
	    	    // Resets every position to NULL before rebinding, so values cannot carry over from
	    	    // the previous chapter. Position 11 therefore holds NULL for every row.
	    	    stmt.clearBindings();
	    	    SqlBinder.bindString(stmt, 1, chapter.getChapterName());
			    SqlBinder.bindString(stmt, 2, chapter.getChapterOrder());
			    SqlBinder.bindString(stmt, 3, chapter.getChapterPath());
			    SqlBinder.bindString(stmt, 4, chapter.getBookId());
			    SqlBinder.bindLong(stmt, 5,chapter.getIsFree() );
			    SqlBinder.bindString(stmt, 6,chapter.getPrice() );
			    SqlBinder.bindLong(stmt, 7,chapter.getSize() );
			    SqlBinder.bindLong(stmt, 8,chapter.getPreOrder() );
			    SqlBinder.bindLong(stmt, 9,chapter.getNextOrder() );
			    SqlBinder.bindLong(stmt, 10,chapter.getType() );
			    SqlBinder.bindString(stmt, 12,chapter.getPrePrice() );
			    SqlBinder.bindString(stmt, 13,chapter.getNextPrice() );
	          	rowid = stmt.executeInsert();	
	          	log.info("addMultiChapter--chapterList=rowid="+rowid);
	       	}
	    	db.setTransactionSuccessful();   
	    	log.info("addMultiChapter--chapterList--ok");
    	} catch (Exception e) {
    		// The exception is only logged; because the transaction is not marked successful,
    		// every row of the list is rolled back.
    		log.info("addOneChapter fail rowid="+rowid+" exception="+e);
    	} finally {
    		if(stmt !=null){
    			stmt.close();
    		}
    		if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
    		closeHelper();
    	}
	}

	
	/**
	 * Removes every row of the book regardless of type. A failure is only logged, and the delete
	 * is rolled back.
	 */
	@Override
	public synchronized void deleteChapters(String bookid) {
        SQLiteDatabase db = null;
    	try {
    		openHelper();
            db = dbHelper.getWritableDatabase();
    		// 开始事务
    		db.beginTransaction();
    		String deleteSql = "delete from chapter where " +chapterColumns[3]+"=?";
	 	   	db.execSQL(deleteSql, new Object[] { String.valueOf(bookid) });
	 	   	db.setTransactionSuccessful();   
    	} catch (Exception e) {
    		log.info("deleteAllChapterOneBook exception="+e);
    	} finally {
    		if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
    		closeHelper();
    	}
	}

	/**
	 * Writes only preorder and nextorder of the row keyed by the chapter's bookid and
	 * chapterorder; all other columns stay as stored. Returns false only when an exception is
	 * caught.
	 */
	@Override
	public synchronized boolean updateChapter(Chapter chapter) {
		 SQLiteDatabase db = null;
	        boolean ret = true;

	       try {
	        	openHelper();
	            db = dbHelper.getWritableDatabase();
		       	db.beginTransaction();
		       	ContentValues values = new ContentValues();
		       	values.put(chapterColumns[7], chapter.getPreOrder());
		       	values.put(chapterColumns[8], chapter.getNextOrder());
		    		       	    
		       	log.info("updateOneChapter ok  bookid="+chapter.getBookId()+";chapterid="+chapter.getChapterOrder()+
		    			   ";preorder="+chapter.getPreOrder()+";nextorder="+chapter.getNextOrder());
		       	int rowid = db.update("chapter",
		    		   values,
		    		   chapterColumns[3]+"=?" +" and "+chapterColumns[1]+"=?",
		    		   new String[] { String.valueOf(chapter.getBookId()), String.valueOf(chapter.getChapterOrder()) });
			   	if (rowid < 0) {
			   		ret = false;
			   	}
				db.setTransactionSuccessful();
			   	log.info("updateOneChapter ok  rowid="+rowid);
			   
			} catch (Exception e) {
				ret = false;
	        	 e.printStackTrace();
	        	 log.info("updateOneChapter exception="+e);
	        	 
	        } finally {
	        	if(db !=null){
	        		db.endTransaction();
	        		db.close();
	        	}
	        	closeHelper();
	        }  
		   	return ret;

		
	}
	
	/**
	 * Sorting by chapterorder descending and reading the first row gives the highest order of the
	 * book, of any type and without a file check. An empty result returns null.
	 */
	@Override
	public synchronized Chapter getLastChapter(String bookid) {
       	Chapter tempChapter = null;

       	log.debug("getLastChapterById--bookid="+bookid);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	openHelper();
            db=dbHelper.getReadableDatabase();

 	       	db.beginTransaction(); 
 	       	cursor = db.query("chapter", chapterColumns, chapterColumns[3]+"=?", new String[] { String.valueOf(bookid) }, null, null, chapterColumns[1]+" desc"); 
 	       	
 	       	if (cursor != null && cursor.getCount() != 0 ) {  
 	       	    cursor.moveToFirst();  
 	       	    log.debug("getLastChapterById--cursor="+cursor);
  	       	  	tempChapter = readChapter(cursor);
 	       	    } 
 	       	db.setTransactionSuccessful();
        	} catch (Exception e) {
        	 log.error("getChapterList exception=", e);
        	 e.printStackTrace();
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }        	

	    return tempChapter;
	}
	
	/**
	 * Mirror of getLastChapter with an ascending sort, so the first row is the lowest
	 * chapterorder. It returns null when the book has no rows.
	 */
	@Override
	public synchronized Chapter getFirstChapter(String bookid) {
       	Chapter tempChapter = null;

       	log.debug("getLastChapterById--bookid="+bookid);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	openHelper();
            db=dbHelper.getReadableDatabase();

 	       	db.beginTransaction(); 
 	       	cursor = db.query("chapter", chapterColumns, chapterColumns[3]+"=?", new String[] { String.valueOf(bookid) }, null, null, chapterColumns[1]+" asc"); 
 	       	
 	       	if (cursor != null && cursor.getCount() != 0 ) {  
 	       	    cursor.moveToFirst();  
 	       	    log.debug("getLastChapterById--cursor="+cursor);
  	       	  	tempChapter = readChapter(cursor);
 	       	    } 
 	       	db.setTransactionSuccessful();
        	} catch (Exception e) {
        	 log.error("getChapterList exception=", e);
        	 e.printStackTrace();
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }        	

	    return tempChapter;
	}
	
	/**
	 * 通过章节路径获取本地章节
	 */
	@Override
	public synchronized Chapter findChapterByPath(String path) {
       	Chapter tempChapter = null;

       	log.debug("getOneChapterByPath--path="+path);
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try {
        	openHelper();
            db=dbHelper.getReadableDatabase();

 	       	db.beginTransaction(); 
 	       	cursor = db.query("chapter", chapterColumns, 
 	       			chapterColumns[9] + " = 1 AND "
 	       			+chapterColumns[2]+"=?", new String[] { String.valueOf(path) }, null, null, null); 
 	       	
 	       	if (cursor != null && cursor.getCount() != 0 ) {  
 	       	    cursor.moveToFirst();  
 	       	   log.debug("getOneChapterByPath--cursor="+cursor);
 	       	   tempChapter = readChapter(cursor);
 	       	    } 
 	       	db.setTransactionSuccessful();
        	} catch (Exception e) {
        	 log.error("getChapterList exception=", e);
        	e.printStackTrace();
        	throw new SQLiteException(e.toString());
        } finally {
        	if (cursor != null)
        		cursor.close();
        	if(db !=null){
        		db.endTransaction();
        		db.close();
        	}
        	closeHelper();
        }        	

	    return tempChapter;
	}

	
	/**
	 * Counts the type-1 rows of the book through the cursor's count, with the full projection.
	 */
	@Override
	public synchronized int getChapterCount(String bookid) {
		 int ret = 0;
	     
	     Cursor cursor = null;
	     SQLiteDatabase db = null;
	     try {
	     	openHelper();
	         db=dbHelper.getReadableDatabase();

		    	db.beginTransaction(); 
		    	cursor = db.query("chapter", chapterColumns, chapterColumns[9] + " = 1 AND "
						+ chapterColumns[3] + "=?", new String[] { String.valueOf(bookid) }, null, null, null);  	   	
		       	
		    	if (cursor != null && cursor.getCount() > 0 ) {  
		    	    ret = cursor.getCount();
		    	} else {
		    		
		    		db.setTransactionSuccessful();        	
			       	// Returning from inside try still runs finally, which closes the cursor, ends
			       	// the transaction and drops the helper. The transaction holds no writes, so
			       	// marking it successful here but not on the non-empty path changes no data.
			       	return 0;
		    	}
	        	
	        	
			   }catch(Exception e){
			   	log.error("getLocalChapterByBookId exception=", e);
			   	e.printStackTrace();
			   	throw new SQLiteException(e.toString());
			   			   		
			   }finally {
			   	if(cursor != null){
			   		cursor.close();
			   	}
			   	cursor = null;
			   	if(db != null){
			   		db.endTransaction();
			   		db.close();
			   	}
			   	closeHelper();
			   	
			  }
	   			     
		return ret;
	}

	
	/**
	 * Returns every type-1 row of the book as a ChapterInfo, with no ORDER BY and no file check.
	 * The list is empty when nothing matches.
	 */
	@Override
	public synchronized ArrayList getFreeChapters(String bookid) {
		 ArrayList ret = new  ArrayList();
	     
	     Cursor cursor = null;
	     SQLiteDatabase db = null;
	     try {
	     	openHelper();
	         db=dbHelper.getReadableDatabase();

		    	db.beginTransaction(); 
		    	cursor = db.query("chapter", chapterColumns, chapterColumns[9] + " = 1 AND "
						+ chapterColumns[3] + "=?", new String[] { String.valueOf(bookid) }, null, null, null); 
		       	
		    	if (cursor != null && cursor.getCount() > 0 ) {  
		    		while (cursor.moveToNext()) {
		    			
		    			ChapterInfo chapterInfo = readChapterInfo(cursor);
		    		   if (null != chapterInfo) {
		    			   
		    			   ret.add(chapterInfo);
		    		   }
		    			
		    		}
		    	} 
		    	db.setTransactionSuccessful();
	        	
			   }catch(Exception e){
			   	log.error("getLocalChapterByBookId exception=", e);
			   	e.printStackTrace();
			   	throw new SQLiteException(e.toString());
			   			   		
			   }finally {
			   	if(cursor != null){
			   		cursor.close();
			   	}
			   	cursor = null;
			   	if(db != null){
			   		db.endTransaction();
			   		db.close();
			   	}
			   	closeHelper();
			   	
			  }
	   			     
		return ret;
	}
	
	/**
	 * Returns the chapterorder strings of every row of the book, of any type, sorted by
	 * chapterorder. Unlike getChapters it neither checks files nor deletes rows.
	 */
	@Override
	public synchronized ArrayList getChapterIdList(String bookid) {
		ArrayList paidChapterOrders = new ArrayList();

		Cursor cursor = null;
		SQLiteDatabase db = null;

		try {
			openHelper();
			db = dbHelper.getReadableDatabase();
			db.beginTransaction();

			cursor = db.query("chapter", chapterColumns, chapterColumns[3]
					+ "=?", new String[] { String.valueOf(bookid) }, null, null,
					chapterColumns[1]);

			if (cursor != null) {
				cursor.moveToFirst();
				Chapter chapter = null;
				while (cursor.getCount() != 0 && !cursor.isAfterLast()) {
					// Each row is read in full through readChapter, so the projection must stay
					// chapterColumns even though only the order is kept.
					chapter = readChapter(cursor);
					chapter.getChapterPath();
					paidChapterOrders.add(chapter.getChapterOrder());

					cursor.moveToNext();
				}
			}

			db.setTransactionSuccessful();
		} catch (Exception e) {
			log.error("getChapterList exception=", e);
			throw new SQLiteException(e.toString());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) {
				db.endTransaction();
				db.close();
			}
			closeHelper();
		}

		return paidChapterOrders;
	}

	
}
