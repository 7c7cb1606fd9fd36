/*
 * Stores the signed-in user's account data in a single SQLite table named user and reads it back
 * as UserInfo objects. Every public method is synchronized, builds a fresh UserDbHelper into the
 * shared dbHelper field, opens the database and wraps its work in a transaction. When it finishes,
 * it closes the database and clears the helper again, so nothing stays open between calls.
 * insertUser replaces the whole table with one row, and saveUser later updates that row by userid.
 * The load methods pick a row by userid, by state, or by newest logout time.
 */
package com.bridetra.coolreader.bookdb;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import com.bridetra.coolreader.model.UserInfo;
import com.bridetra.coolreader.reader.util.Logger;

import java.util.Date;

public class UserDao  implements SettingDao
{
	
	Logger LOG = Logger.getLogger("UserDao");
	private Context	context = null;
	/**
	 * Queries and readUser address columns by index into this array, so the order must match those
	 * indexes: 7 is logouttime, 8 is userstate, 11 is searchhistory. d1 to d3 are selected but
	 * never read or written here.
	 */
	private static final String[] USER_COLUMNS = new String[]{
																"userid",
																"username",
																"token",
																"phonenumber",
																"kubi",
																"registtype",
																"usertype",
																"logouttime",
																"userstate",
																"logintype",
																"baoyuedays", 
																"searchhistory",
																"cookie",//cookie
																"isagentregister",//自渠道注册标志
																"d1",
																"d2",
																"d3"
													};

	/**
	 * Holds a helper only while a call is running; createHelper sets it and releaseHelper clears
	 * it in each finally block.
	 */
	private UserDbHelper	dbHelper = null;

	UserDao(Context context)
	{
		this.context = context;
	}

	/**
	 * Maps a state code to a filter. 3 returns userstate 3 rows with the largest logouttime first,
	 * so rows logged out at 1000 and 2000 yield the 2000 one. 1 ignores userstate and matches
	 * usertype 5 instead. Any other value matches userstate exactly. Only the first row is
	 * returned, or null if none match, and any failure is rethrown as SQLiteException.
	 */
	private UserInfo queryUser(int userstate)
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		UserInfo user = null;
		try
		{
			createHelper();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			String stateStr = String.valueOf(userstate);
			if(userstate == 3)
			{
				//按退出时间取最近的一条
				cursor = database.query("user"
					, USER_COLUMNS
					, USER_COLUMNS[8] + "='" + stateStr + "'"
					, null
					, null
					, null
					, USER_COLUMNS[7]+" DESC"
					);
			}else if(userstate == 1){
				cursor = database.query("user"
						, USER_COLUMNS
						, USER_COLUMNS[6] + "='5'"	//usertype = 5渠道注册用户
						, null
						, null
						, null
						, null
						);
			}else{
				cursor = database.query("user"
					, USER_COLUMNS
					, USER_COLUMNS[8] + "='" + stateStr + "'"
					, null
					, null
					, null
					, null
					);
			}
			if (cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				user = readUser(cursor);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			throw new SQLiteException(e.toString());
		}
		finally
		{
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}
			if (cursor != null)
			{
				cursor.close();
			}
			releaseHelper();
		}
		return user;
	}

	/**
	 * Expects a cursor already positioned on a row that includes the first fourteen columns;
	 * logouttime is turned back from epoch milliseconds into a Date.
	 */
	private UserInfo readUser(Cursor res)
	{
		UserInfo user = new UserInfo();
		user.setUserId(res.getString(res.getColumnIndex(USER_COLUMNS[0])));
		user.setUserName(res.getString(res.getColumnIndex(USER_COLUMNS[1])));
		user.setToken(res.getString(res.getColumnIndex(USER_COLUMNS[2])));
		user.setPhoneNumber(res.getString(res.getColumnIndex(USER_COLUMNS[3])));
		user.setKubi(res.getString(res.getColumnIndex(USER_COLUMNS[4])));
		user.setRegistType(res.getInt(res.getColumnIndex(USER_COLUMNS[5])));
		user.setUserType(res.getInt(res.getColumnIndex(USER_COLUMNS[6])));
		long logouttime = res.getLong(res.getColumnIndex(USER_COLUMNS[7]));
		user.setLogoutTime(new Date(logouttime));
		user.setUserState(res.getInt(res.getColumnIndex(USER_COLUMNS[8])));
		user.setLoginType(res.getInt(res.getColumnIndex(USER_COLUMNS[9])));
		user.setBaoyueDays(res.getString(res.getColumnIndex(USER_COLUMNS[10])));
		user.setSearchHistory(res.getString(res.getColumnIndex(USER_COLUMNS[11])));
		user.setCookie(res.getString(res.getColumnIndex(USER_COLUMNS[12])));
		user.setIsAgentRegister(res.getInt(res.getColumnIndex(USER_COLUMNS[13])));

		return user;
	}

	/**
	 * Builds the ALTER TABLE text by concatenation, so the table, column and type are used exactly
	 * as passed.
	 */
	private void addColumn(SQLiteDatabase db, String tableName, String columnName, String columnType)
	{
		db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
	}

	private void createHelper()
	{
		dbHelper = new UserDbHelper(this, context);
	}

	private void releaseHelper()
	{
		dbHelper = null;
	}

	/**
	 * Updates the row whose userid matches. The userid itself is never changed and no row is
	 * inserted. Returns -1 unless exactly one row changed. A thrown exception is logged and -1 is
	 * returned.
	 */
	@Override
	public synchronized int saveUser(UserInfo userInfo)
	{
		int ret = 0;

		SQLiteDatabase database = null;

		try
		{
			createHelper();

			database =  dbHelper.getWritableDatabase();
			database.beginTransaction();
			ContentValues values = new ContentValues();

			// Null strings are stored as empty text so the row holds no NULL in these columns;
			// baoyuedays below is stored as given.
			values.put(USER_COLUMNS[1],userInfo.getUserName()==null?"":userInfo.getUserName());
			values.put(USER_COLUMNS[2],userInfo.getToken()==null?"":userInfo.getToken());
			values.put(USER_COLUMNS[3],userInfo.getPhoneNumber()==null?"":userInfo.getPhoneNumber());
			values.put(USER_COLUMNS[4],userInfo.getKubi()==null?"":userInfo.getKubi());
			values.put(USER_COLUMNS[5],userInfo.getRegistType());
			values.put(USER_COLUMNS[6],userInfo.getUserType());
			// A logout time is kept as epoch milliseconds, with 0 standing for none, which is what
			// the DESC ordering in the queries sorts on.
			values.put(USER_COLUMNS[7],userInfo.getLogoutTime()==null?0:userInfo.getLogoutTime().getTime());
			values.put(USER_COLUMNS[8], userInfo.getUserState());
			values.put(USER_COLUMNS[9], userInfo.getLoginType());
			values.put(USER_COLUMNS[10], userInfo.getBaoyueDays());
			// 存储搜搜历史
			values.put(USER_COLUMNS[11], userInfo.getSearchHistory()==null?"":userInfo.getSearchHistory());
			values.put(USER_COLUMNS[12], userInfo.getCookie() == null ? "" : userInfo.getCookie());
			values.put(USER_COLUMNS[13], userInfo.getIsAgentRegister());
			// The userid goes through String.valueOf, so a null id is bound as the text null and
			// matches no normal row, giving -1.
			int rowsid = database.update("user",values,USER_COLUMNS[0] +"=?", new String[]{String.valueOf(userInfo.getUserId())});
			LOG.debug("updateUserInfo-->rowsid-=" +rowsid);
			
			if(rowsid != 1)
			{
				ret = -1;
			}else
			{
				ret = 0;
			}
			// The transaction is marked successful even when the count is not 1, since an update
			// that touched no rows leaves nothing to undo.
			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LOG.debug("updateUserInfo-->Exception-=" +e);
			ret = -1;
		}
		finally
		{
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}
			releaseHelper();
		}

		return ret;
	}

	@Override
	public synchronized UserInfo loadCurrentUser()
	{
		// State 2 selects the row whose userstate is 2; the result is null if there is none.
		return queryUser(2);//返回稳定的登录用户
	}

	@Override
	public synchronized String getSearchHistory(String key)
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		// Stays empty when no row matches the key; if the stored value is SQL NULL the result is
		// null.
		String msg = "";
		
		try 
		{
			createHelper();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();

			cursor = database.query(
					 	"user"
					 	, new String[]{USER_COLUMNS[11]}
					 	, USER_COLUMNS[0] +" = ?"
						, new String[]{String.valueOf(key)}
						, null
						, null
						, null
						);
			LOG.debug("getSearchHisInfoOneUser--cursor=" + cursor);

			if (cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				msg = cursor.getString(cursor.getColumnIndex(USER_COLUMNS[11]));
				LOG.debug("getSearchHisInfoOneUser--str=" + msg);
			}
			database.setTransactionSuccessful();
			LOG.debug("getSearchHisInfoOneUser--msg=" +msg);
		} catch (Exception e) 
		{
			e.printStackTrace();
			throw new SQLiteException(e.toString());
		}
		finally
		{
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}

			if (cursor != null)
			{
				cursor.close();
			}

			releaseHelper();
		}
		return msg;
	}

	/**
	 * Called from UserDbHelper.onUpgrade only when the stored version is older. From version 1 it
	 * adds cookie and isagentregister; from version 2 it adds only isagentregister; from version 3
	 * or later nothing changes.
	 */
	public void upgradeDatabase(SQLiteDatabase db, int newVersion, int oldVersion)
	{
		LOG.info("updateDatabase--newversion=" +newVersion);

		if (oldVersion < 2)
		{
			addColumn(db, "user", "cookie", "TEXT");
			addColumn(db, "user", "isagentregister", "INTEGER DEFAULT 0");
		} else if (oldVersion < 3)
		{
			addColumn(db, "user", "isagentregister", "INTEGER DEFAULT 0");
		}
	}

	@Override
	public synchronized int insertUser(UserInfo userInfo)
	{
		int ret = 0;

		SQLiteDatabase database = null;
		SQLiteStatement stmt = null;
		try
		{
			createHelper();

			database =  dbHelper.getWritableDatabase();

			database.beginTransaction();

			// The delete and the insert share one transaction, so if the insert throws, the old
			// row comes back on rollback instead of leaving the table empty.
			database.execSQL("delete from user");
			// d1, d2 and d3 are not listed, so the new row leaves them NULL.
			stmt = database.compileStatement("INSERT INTO user (userid, username, token, phonenumber, kubi, registtype, usertype, logouttime, userstate, logintype, baoyuedays, searchhistory, cookie" +
					", isagentregister) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
			SqlBinder.bindString(stmt, 1, userInfo.getUserId());
			SqlBinder.bindString(stmt, 2, userInfo.getUserName());
			SqlBinder.bindString(stmt, 3, userInfo.getToken());
			SqlBinder.bindString(stmt, 4, userInfo.getPhoneNumber());
			SqlBinder.bindString(stmt, 5, userInfo.getKubi());
			SqlBinder.bindLong(stmt, 6, userInfo.getRegistType());
			SqlBinder.bindLong(stmt, 7, userInfo.getUserType());
			SqlBinder.bindLong(stmt, 8, userInfo.getLogoutTime() == null ? 0 : userInfo.getLogoutTime().getTime());
			SqlBinder.bindLong(stmt, 9, userInfo.getUserState());
			SqlBinder.bindLong(stmt, 10, userInfo.getLoginType());
			// A missing baoyuedays is stored as "0" here, whereas saveUser stores it as given.
			SqlBinder.bindString(stmt, 11,  userInfo.getBaoyueDays() != null ? userInfo.getBaoyueDays() : "0");
			SqlBinder.bindString(stmt, 12,  userInfo.getSearchHistory() != null ? userInfo.getSearchHistory() : "");
			SqlBinder.bindString(stmt, 13,  userInfo.getCookie() != null ? userInfo.getCookie() : "");
			SqlBinder.bindLong(stmt, 14, userInfo.getIsAgentRegister());

			long rowid = stmt.executeInsert();

			// executeInsert returns -1 when the row was not inserted. An exception also skips the
			// commit and sets ret to -1.
			if (rowid == -1)
			{
				ret = -1;
			}
			database.setTransactionSuccessful();

			LOG.debug("addUserInfo-->rowid-=" +rowid);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			LOG.debug("addUserInfo-->Exception-=" +e);
			ret = -1;
		}
		finally
		{
			if (stmt != null)
			{
				stmt.close();
			}
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}

			releaseHelper();
		}

		return ret;
	}

	@Override
	public synchronized UserInfo loadUserById(String key)
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		UserInfo user = null;

		try
		{
			createHelper();

			database = dbHelper.getReadableDatabase();

			database.beginTransaction();
			// userid is the primary key, so at most one row can match.
			cursor = database.query("user"
					, USER_COLUMNS
					, USER_COLUMNS[0] + "=?"
					, new String[]{String.valueOf(key)}
					, null
					, null
					, null
					);
			if (cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				user = readUser(cursor);
			}
			database.setTransactionSuccessful();
		}  catch (Exception e)
		{
			throw new SQLiteException(e.toString());
		} finally
		{
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}
			if (cursor != null)
			{
				cursor.close();
			}
			releaseHelper();
		}
		return user;
	}

	@Override
	public synchronized String getDefaultSearchHistory()
	{

		SQLiteDatabase database = null;
		Cursor cursor = null;
		String msg = "";
		
		try 
		{
			createHelper();
		
			database = dbHelper.getReadableDatabase();
	
			database.beginTransaction();	
			// No filter or ordering is given, so the first row the database returns is used; after
			// insertUser the table holds only the row it wrote.
			cursor = database.query("user"
						, new String[]{USER_COLUMNS[11]}
						, null
						, null
						, null
						, null
						, null
						);

			if (cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				msg = cursor.getString(cursor.getColumnIndex(USER_COLUMNS[11]));
			}
			database.setTransactionSuccessful();
			LOG.debug("getAllSearchHisInfo--msg=" +msg);
		}  catch (Exception e)
		{
			e.printStackTrace();
			throw new SQLiteException(e.toString());
		} finally 
		{
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}
			
			if (cursor != null) {
				cursor.close();
			}
			
			releaseHelper();
		}
		return msg;
	}

	@Override
	public synchronized UserInfo getLogoutInfo()
	{
		SQLiteDatabase database = null;
		Cursor cursor = null;
		UserInfo user = null;
		try
		{
			createHelper();
			database = dbHelper.getReadableDatabase();
			database.beginTransaction();
			// Finds the most recently logged-out row that has userstate 3 and logintype 1, ordered
			// by logouttime descending.
			cursor = database.query(
						"user"
						, USER_COLUMNS
						, USER_COLUMNS[8] + "=3" + " and " + USER_COLUMNS[9] + "=1"
						, null
						, null
						, null
						, USER_COLUMNS[7]+" DESC"
						);
			if (cursor != null && cursor.getCount() != 0)
			{
				cursor.moveToFirst();
				user = readUser(cursor);
			}
			database.setTransactionSuccessful();
		}
		catch (Exception e)
		{
			throw new SQLiteException(e.toString());
		}
		finally
		{
			if (database != null)
			{
				database.endTransaction();
				database.close();
			}
			if (cursor != null)
			{
				cursor.close();
			}
			releaseHelper();
		}
		return user;
	}

}
