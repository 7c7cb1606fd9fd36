/*
 * Keeps dated images keyed by URL in the logo table of logo.db, acting as its own
 * SQLiteOpenHelper. insertLogo adds a row only when both dates and the URL are present and no row
 * has that URL yet; updateLogo rewrites existing rows, including the image bytes; deleteLogo
 * removes rows by URL; getAllLogos reads every row. The public data methods are synchronized on
 * the instance and open the database themselves.
 */
package com.bridetra.coolreader.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bridetra.coolreader.model.GradientResult;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class LogoDao extends SQLiteOpenHelper {
	
	/**
	 * The constructor sets it, so the object the first getInstance call creates is the one later
	 * calls return.
	 */
	private static LogoDao instance = null;
	private static final String columns[] = {
			"sdate", "edate", "url", "img",
		};

	Logger logger = Logger.getLogger("LogoDao");
	
	/**
	 * Version 1; raising it makes onUpgrade drop every stored row.
	 */
	public LogoDao(Context context) {
		super(context, "logo.db", null, 1);
		instance = this;
	}
	
	public synchronized static LogoDao getInstance(Context context) {
		return instance == null ? new LogoDao(context) : instance;
	}

	/**
	 * Returns null for a null or empty cursor. An unpositioned cursor (position -1) is moved to
	 * the first row; otherwise the current row is read. The image is kept as the stored bytes.
	 */
	private GradientResult cursorToLogo(Cursor cursor) {
		if (cursor == null || 0 == cursor.getCount() ) return null;
		if (-1 == cursor.getPosition()) {
			cursor.moveToFirst();
		}
		GradientResult image = new GradientResult();
		image.setStartDate(cursor.getString(cursor.getColumnIndex(columns[0])));
		image.setEndDate(cursor.getString(cursor.getColumnIndex(columns[1])));
		image.setUrl(cursor.getString(cursor.getColumnIndex(columns[2])));
		byte[] bs = cursor.getBlob(cursor.getColumnIndex(columns[3]));
		if (bs != null && bs.length > 0) {
			image.setImageData(bs);
		}
		
		return image;
	}
	
	/**
	 * Returns null when a row with the URL exists, which insertLogo treats as nothing to insert.
	 * The values hold the dates and URL only, so a new row's img stays null until updateLogo
	 * writes it. getWritableDatabase returns the database insertLogo already opened, so this check
	 * runs inside its transaction.
	 */
	private synchronized ContentValues buildLogoValues(GradientResult image) {
		ContentValues initialValues = null;
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "SELECT * FROM logo WHERE " + columns[2] + " = ?";
		initialValues = new ContentValues();
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(image.getUrl())});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				cursor.close();
				return null;
			}
			cursor.close();
			initialValues.put(columns[0], image.getStartDate());
			initialValues.put(columns[1], image.getEndDate());
			initialValues.put(columns[2], image.getUrl());
		}
		return initialValues;
	}
	
	public synchronized int insertLogo(GradientResult image) {
		int re = 0;
		// Empty strings count as missing: any null or empty date or URL returns 0 without opening
		// the database.
		if (image == null 
			|| image.getStartDate() == null || image.getStartDate().equals("") 
			|| image.getEndDate() == null || image.getEndDate().equals("")
			|| image.getUrl() == null || image.getUrl().equals("")) {

			return re;
		}
		SQLiteDatabase db = this.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues initialValues = buildLogoValues(image);
			if (initialValues != null) {
				long rowId = db.insert("logo", null, initialValues);
				// db.insert reports failure as -1 rather than throwing; re becomes 1 only when a
				// row is stored, so a duplicate URL also gives 0.
				if (-1 == rowId) {
					logger.warn("cann't insert the dm : " + image.toString());
				}
				else {
					re = 1;
					logger.error("Insert Status");
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			logger.error("Exception====" + e.getMessage());
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return re;
	}

	/**
	 * Returns an empty list rather than null when the table is empty; if reading fails partway,
	 * the rows read so far are kept.
	 */
	public synchronized List getAllLogos() {
		List list = null;
		if (list == null) {
			list = new ArrayList();
		}
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.query("logo", columns, null, null, null, null, null);
		try {
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						do {
							// moveToFirst has already positioned the cursor, so cursorToLogo reads
							// the current row and does not jump back to the first.
							list.add(cursorToLogo(cursor));// 将 cursor 转换成object
						} while (cursor.moveToNext());
					}
				}
		} catch (Exception e) {
			logger.error(" --Exception====" + e.getMessage());
		} finally {
			if (cursor != null)
				cursor.close();
			if (db != null) db.close();
		}
		return list;
	}
	
	/**
	 * Returns null when no row has the URL; otherwise it returns the values it wrote, and the
	 * update rewrites every row sharing that URL.
	 */
	public synchronized ContentValues updateLogo(GradientResult image) {
		ContentValues initialValues = null;
		SQLiteDatabase db = this.getWritableDatabase();
		initialValues = new ContentValues();
		String sql = "SELECT * FROM logo WHERE " + columns[2] + " = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(image.getUrl())});
		if (cursor != null) {
			if (cursor.getCount() <= 0) {
				cursor.close();
				return null;
			}
			try {
				initialValues.put(columns[0], image.getStartDate());
				initialValues.put(columns[1], image.getEndDate());
				initialValues.put(columns[2], image.getUrl());
				initialValues.put(columns[3], image.getImage());
				db.update("logo", initialValues, "url = ?", new String[]{image.getUrl()});
			} catch (Exception e) {
				logger.error("Exception====" + e.getMessage());
			} finally {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
			}
		}
		return initialValues;
	}
	
	/**
	 * Returns the number of rows removed, or 0 when no row has the URL.
	 */
	public synchronized int deleteLogo(GradientResult image) {
		int re = 0;
		
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = "SELECT * FROM logo WHERE " + columns[2] + " = ?";
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(image.getUrl())});
		try {
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					re = db.delete("logo", "url = ?", new String[]{image.getUrl()});
				} else {
					cursor.close();
					return re;
				}
			}
		} catch (Exception e) {
			logger.error("Exception====" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return re;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table logo (" + 
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"sdate TEXT not null, " +
				"edate TEXT not null, " +
				"url TEXT not null, " +
				"img blob " + 
				")";
		
		db.execSQL(sql);				
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Dropping before recreating means an upgrade loses all stored logos.
		db.execSQL("DROP TABLE IF EXISTS logo");
		onCreate(db);
	}

}
