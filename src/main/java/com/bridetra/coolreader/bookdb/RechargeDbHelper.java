/*
 * Opens the database file "rechargeinfo.db" at schema version 1 for RechargeDao. On first open
 * onCreate builds the rechargeinfo table; when the version rises onUpgrade logs the old version
 * and hands the database to the DAO's upgrade method.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RechargeDbHelper extends SQLiteOpenHelper {
	final RechargeDao dao;
	
	public RechargeDbHelper(RechargeDao dao, Context context) {
		super(context, "rechargeinfo.db", null, 1);
		this.dao = dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is the only key; typeid is not unique, and the d1 to d3 columns are never read or
		// written by RechargeDao.
		String sql = "create table rechargeinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, typeid INTEGER not null, typename TEXT not null, " +
				"issupport INTEGER DEFAULT 0,isrecommend INTEGER DEFAULT 0,moneylist TEXT not null," +
				"bigiconurl TEXT not null,announcement TEXT,ratio TEXT not null,d1 TEXT,d2 TEXT,d3 TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dao.log.d("oldVersion=================" + oldVersion);
		if (newVersion > oldVersion) {
			dao.upgrade(db, oldVersion, newVersion);
		}
	}
}
