/*
 * Opens user.db at schema version 3. It creates the full user table on a fresh install and passes
 * upgrades to the UserDao that built it, which adds the columns that older versions lack.
 */
package com.bridetra.coolreader.bookdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class UserDbHelper extends SQLiteOpenHelper
{

	final UserDao dao;
	
	public UserDbHelper(UserDao dao, Context context)
	{
		super(context, "user.db", null, 3);
		this.dao = dao;
	}

	@Override
	public void onCreate(SQLiteDatabase db)
	{
		// Version 3 schema: userstate and logintype must be non-null, and isagentregister defaults
		// to 0.
		db.execSQL("create table user (userid TEXT PRIMARY KEY, " +
				"username TEXT, token TEXT, " +
				"phonenumber TEXT," +
				"kubi TEXT," +
				"registtype INTEGER," +
				"usertype INTEGER," +
				"logouttime DOUBLE," +
				"userstate INTEGER not null," +
				"logintype INTEGER not null," +
				"baoyuedays TEXT," +
				"searchhistory TEXT," +
				"cookie TEXT," +
				"isagentregister INTEGER DEFAULT 0" +//是否自渠道注册
				",d1 TEXT" +
				",d2 TEXT" +
				",d3 TEXT)" );
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		dao.LOG.info("oldVersion==================" + oldVersion);
		if (newVersion > oldVersion)
		{
			dao.upgradeDatabase(db, newVersion, oldVersion);
		}
	}

}
