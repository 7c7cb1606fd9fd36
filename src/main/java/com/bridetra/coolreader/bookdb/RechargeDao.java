/*
 * Keeps recharge product types (ProductInfo) in the local SQLite table "rechargeinfo" and reads
 * them back. Each public method creates a RechargeDbHelper on demand, opens the database, does its
 * work inside a transaction, and then in its finally block ends the transaction, closes the
 * database and drops the helper, so no connection is held between calls. All public methods are
 * synchronized on the instance, so calls don't overlap. The write methods log and swallow
 * exceptions, while the read methods log them and rethrow them as SQLiteException.
 */
package com.bridetra.coolreader.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.coolreader.model.ProductInfo;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RechargeDao implements NoteDao{
	
	/**
	 * Order matters: fromCursor and the query filters index into this array, with 0 as typeid and
	 * 3 as isrecommend.
	 */
	private static final String[] COLUMNS = new String[]{"typeid", "typename", "issupport", "isrecommend", "moneylist", 
			"bigiconurl", "announcement", "ratio"};
	
	com.bridetra.coolreader.reader.util.Logger log = Logger.getLogger(RechargeDao.class.getName());
	private Context context = null;
	
	RechargeDao(Context cxt) {
		context = cxt;
	}
	
	private RechargeDbHelper dbHelper = null;
	/**
	 * Builds the helper only when none exists; releaseHelper at the end of every public method
	 * means each call starts with a new one.
	 */
	private void ensureHelper() {
		if (dbHelper == null) { 
			dbHelper = new RechargeDbHelper(this, context);
		}
	}
	
	private void releaseHelper() {
		dbHelper = null;
	}
	
	/**
	 * RechargeDbHelper.onUpgrade calls this only when the version rises; it alters nothing, so the
	 * table keeps its onCreate layout.
	 */
	public void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public synchronized void saveRechargeTypes(List products){
		SQLiteDatabase sqDB = null;
		SQLiteStatement stmt = null;
		long rowId = -1;
		try {
		    ensureHelper();
		    String sql = "INSERT INTO rechargeinfo (typeid, typename, issupport, isrecommend, moneylist, bigiconurl, announcement, ratio)"
                    + " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
		    sqDB = dbHelper.getWritableDatabase();
			// The batch shares one transaction, so a failing insert leaves none of the batch's
			// rows saved once endTransaction runs.
			sqDB.beginTransaction();
		    stmt = sqDB.compileStatement(sql);
		    
		    Iterator iterator = products.iterator();
            while (iterator.hasNext()) {
            	ProductInfo product = (ProductInfo)iterator.next();
                stmt.clearBindings();
                SqlBinder.bindLong(stmt, 1, product.getTypeId());
                SqlBinder.bindString(stmt, 2, product.getTypeName());
                SqlBinder.bindLong(stmt, 3, product.getIsSupport());
                SqlBinder.bindLong(stmt, 4, product.getIsRecommend());
                SqlBinder.bindString(stmt, 5, product.getMoneyList());
                // bigiconurl is declared NOT NULL, so a null URL is stored as an empty string.
                SqlBinder.bindString(stmt, 6, product.getBigIconUrl()==null?"":product.getBigIconUrl());
                SqlBinder.bindString(stmt, 7, product.getAnnouncement());
                SqlBinder.bindString(stmt, 8, product.getRatio());
                rowId = stmt.executeInsert();
                log.d("addMultirechargeinfo--rowid--=" + rowId);
			}
            // Reached only after every insert succeeds; without this mark endTransaction rolls the
            // batch back.
            sqDB.setTransactionSuccessful();
            log.d("addMultirechargeinfo--chapterList--ok");
		} catch (Exception e) {
			log.d("addMultirechargeinfo fail rowid=" + rowId +" exception=" + e);
		} finally {
			if (stmt != null) {
				stmt.close();
			}
			if (sqDB != null) {
				sqDB.endTransaction();
				sqDB.close();
			}
			releaseHelper();
		}
	}

    @Override
    public synchronized void updateRechargeTypes(List products){
        SQLiteDatabase sqDB = null;
        long rowId = -1;
        try {
            ensureHelper();
            sqDB = dbHelper.getWritableDatabase();
            sqDB.beginTransaction();
            
            Iterator iterator = products.iterator();
            while (iterator.hasNext()) {
                ProductInfo product = (ProductInfo)iterator.next();
                ContentValues values = new ContentValues();
                values.put("typeid", product.getTypeId());
                values.put("typename", product.getTypeName());
                values.put("issupport", product.getIsSupport());
                values.put("isrecommend", product.getIsRecommend());
                values.put("moneylist", product.getMoneyList());
                values.put("bigiconurl", product.getBigIconUrl()==null?"":product.getBigIconUrl());
                values.put("announcement", product.getAnnouncement());
                values.put("ratio", product.getRatio());

                // The typeid is compared as quoted text, but the column's INTEGER affinity
                // converts it, so typeid 5 matches '5'.
                rowId = sqDB.update("rechargeinfo", values,
                        RechargeDao.COLUMNS[0] + "='" + product.getTypeId()+"'", null);
                log.d("addMultirechargeinfo--rowid--=" + rowId);
            }
            sqDB.setTransactionSuccessful();
            log.d("addMultirechargeinfo--chapterList--ok");
        } catch (Exception e) {
            log.d("addMultirechargeinfo fail rowid=" + rowId +" exception=" + e);
        } finally {
            if (sqDB != null) {
                sqDB.endTransaction();
                sqDB.close();
            }
            releaseHelper();
        }
    }

	@Override
	public synchronized ArrayList loadRechargeTypes() {
		SQLiteDatabase sqdb = null;
		ArrayList list = new ArrayList();
		Cursor c = null;
		try {
			ensureHelper();
			sqdb = dbHelper.getReadableDatabase();
			sqdb.beginTransaction();
			c = sqdb.query("rechargeinfo", RechargeDao.COLUMNS, null, null, null, null, RechargeDao.COLUMNS[0] +" desc");
			if (c != null) {
				c.moveToFirst();
				// The getCount check ends the loop at once on an empty cursor, where moveToFirst
				// finds no row.
				while (null != c && c.getCount() != 0 && !c.isAfterLast()) {
					list.add(fromCursor(c));
					c.moveToNext();

				}
			}

			sqdb.setTransactionSuccessful();
			log.d("getLocalBookList--end--size=" + list);
		} catch (Exception ex) {
			ex.printStackTrace();
			log.e("getLocalBookList--exception=", ex);
			throw new SQLiteException(ex.toString());
		} finally {
			// Runs after a rethrow too, so the database and cursor are closed on failure.
			if (sqdb != null) {
				sqdb.endTransaction();
				sqdb.close();
			}
			if (c != null)
				c.close();
			releaseHelper();
		}
		return list;
	}

	@Override
	public synchronized ArrayList getProductList() {
        SQLiteDatabase sqdb = null;
        Cursor c = null;
        ArrayList list = new ArrayList();
        try {
            ensureHelper();
            sqdb = dbHelper.getReadableDatabase();
            sqdb.beginTransaction();
            c = sqdb.query("rechargeinfo", RechargeDao.COLUMNS, RechargeDao.COLUMNS[3]+" = 1", null, null, null, RechargeDao.COLUMNS[0] +" desc");
            if (c != null) {
                c.moveToFirst();
                while (null != c && c.getCount() != 0 && !c.isAfterLast()) {
                    list.add(fromCursor(c));
                    c.moveToNext();

                }
            }

            sqdb.setTransactionSuccessful();
            log.d("getLocalBookList--end--size=" + list);
        } catch (Exception ex) {
            ex.printStackTrace();
            log.e("getLocalBookList--exception=", ex);
            throw new SQLiteException(ex.toString());
        } finally {
            if (sqdb != null) {
                sqdb.endTransaction();
                sqdb.close();
            }
            if (c != null)
                c.close();
            releaseHelper();
        }
        return list;
    }
	
	/**
	 * Reads the cursor's current row, finding each of the seven columns it sets by name, so the
	 * caller must have already moved the cursor onto a row.
	 */
	private ProductInfo fromCursor(Cursor c) {
		ProductInfo product = new ProductInfo();
		product.setIsRecommend(c.getInt(c.getColumnIndex(COLUMNS[3])));
		product.setIsSupport(c.getInt(c.getColumnIndex(COLUMNS[2])));
		product.setMoneyList(c.getString(c.getColumnIndex(COLUMNS[4])));
		product.setTypeId(c.getInt(c.getColumnIndex(COLUMNS[0])));
		product.setTypeName(c.getString(c.getColumnIndex(COLUMNS[1])));
		product.setAnnouncement(c.getString(c.getColumnIndex(COLUMNS[6])));
		product.setRatio(c.getString(c.getColumnIndex(COLUMNS[7])));
		return product;
	}

	@Override
	public synchronized void clearRechargeTypes() {
		SQLiteDatabase sqDB = null;
		try {
		    ensureHelper();
			String sql = "delete from rechargeinfo";
		    
		    sqDB = dbHelper.getWritableDatabase();
			sqDB.beginTransaction();
		    sqDB.execSQL(sql);
            sqDB.setTransactionSuccessful();

            log.d("deleteAllRechargeinfo ok");
		} catch (Exception e) {
			log.d("deleteall exception=" + e);
		} finally {
			if (sqDB != null) {
				sqDB.endTransaction();
				sqDB.close();
			}
			releaseHelper();
		}
	}

	@Override
	public synchronized ProductInfo getProductInfo(int id) {
		SQLiteDatabase sqDB = null;
		Cursor cursor = null;
		ProductInfo product = null;

		try {
			ensureHelper();
			sqDB = dbHelper.getReadableDatabase();
			sqDB.beginTransaction();

			String sql = RechargeDao.COLUMNS[0] + " = '" + id + "'";

			cursor = sqDB.query("rechargeinfo", RechargeDao.COLUMNS, sql, null, null,
					null, null);

			// An empty cursor leaves product null instead of reading a row that isn't there.
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				product = fromCursor(cursor);
			}
			sqDB.setTransactionSuccessful();
			log.d("getBookById ok");
		} catch (Exception ex) {
			// Any failure, including in fromCursor, surfaces to the caller as SQLiteException.
			throw new SQLiteException(ex.toString());
		} finally {
			if (sqDB != null) {
				sqDB.endTransaction();
				sqDB.close();
			}
			if (cursor != null)
				cursor.close();
			releaseHelper();
		}

		return product;
	}

}
