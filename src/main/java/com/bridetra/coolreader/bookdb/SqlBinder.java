/*
 * Static helpers that bind values to a compiled SQLiteStatement.
 */
package com.bridetra.coolreader.bookdb;

import android.database.sqlite.SQLiteStatement;

public abstract class SqlBinder 
{
	public static void bindLong(SQLiteStatement stm, int index, long value)
	{
		stm.bindLong(index, value);
	}

    public static void bindString(SQLiteStatement stm, int index, String value)
	{
		// SQLiteStatement.bindString rejects null, so a null value is bound as SQL NULL.
		if (value != null)
			stm.bindString(index, value);
		else
			stm.bindNull(index);
	}
}
