/*
 * Keeps a local SQLite database of search lookup data as two parallel sets of five tables, one
 * with unsuffixed names and one with a _cn suffix. onCreate builds all ten from SQL made by
 * getTableSql; callers then fill and clear tables through insert and delete and read them through
 * the query overloads. Those methods catch and print every exception, reporting failure as false,
 * a null cursor or nothing, instead of throwing.
 */
package com.quarevel.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {
	private final static String DATABASE_NAME = "quareVel.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on databases built under the old number;
	 * onCreate runs only when the file does not exist yet.
	 */
	private final static int DATABASE_VERSION = 1;
	public final static String TABLE_DESTINATIONS = "destinations";
	public final static String TABLE_DEPARTURES = "departures";
	public final static String TABLE_KEYWORDS = "keywords";
	public final static String TABLE_HOT_DEPARTURES = "hotDepartures";
	public final static String TABLE_HOT_DESTINATIONS = "hotDestinations";

	public final static String TABLE_DESTINATIONS_CN = "destinations_cn";
	public final static String TABLE_DEPARTURES_CN = "departures_cn";
	public final static String TABLE_KEYWORDS_CN = "keywords_cn";
	public final static String TABLE_HOT_DEPARTURES_CN = "hotDepartures_cn";
	public final static String TABLE_HOT_DESTINATIONS_CN = "hotDestinations_cn";

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Tables passed a primary-key flag get _id, key and name columns; the rest hold one key
		// column, e.g. CREATE TABLE IF NOT EXISTS keywords ( key TEXT not null );.
		db.execSQL(getTableSql(TABLE_DESTINATIONS, "id", "key", "name"));
		db.execSQL(getTableSql(TABLE_DEPARTURES, "id", "key", "name"));
		db.execSQL(getTableSql(TABLE_KEYWORDS, null, null, "key"));
		db.execSQL(getTableSql(TABLE_HOT_DEPARTURES, null, null, "key"));
		db.execSQL(getTableSql(TABLE_HOT_DESTINATIONS, null, null, "key"));

		db.execSQL(getTableSql(TABLE_DESTINATIONS_CN, "id", "key", "name"));
		db.execSQL(getTableSql(TABLE_DEPARTURES_CN, "id", "key", "name"));
		db.execSQL(getTableSql(TABLE_KEYWORDS_CN, null, null, "key"));
		db.execSQL(getTableSql(TABLE_HOT_DEPARTURES_CN, null, null, "key"));
		db.execSQL(getTableSql(TABLE_HOT_DESTINATIONS_CN, null, null, "key"));

	}

	/**
	 * Only whether primaryKey is null matters, since the column it adds is always _id. Each
	 * optional column ends with a comma so the value column can follow: (destinations, id, key,
	 * name) gives _id INTEGER PRIMARY KEY AUTOINCREMENT,key varchar(10) not null ,name TEXT not
	 * null inside the parentheses.
	 */
	private String getTableSql(String table,String primaryKey,String key, String value) {
		StringBuffer stringBuffer = new StringBuffer("CREATE TABLE IF NOT EXISTS ").append(table).append(" ( ");
		if(primaryKey != null){
			stringBuffer.append(" _id INTEGER PRIMARY KEY AUTOINCREMENT,");
		}
		if(key != null){
			stringBuffer.append(key).append(" varchar(10) not null ,");
		}
		stringBuffer.append(value).append(" TEXT not null );");
		return stringBuffer.toString();
	}

	private void deleteCNPart(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + TABLE_DESTINATIONS_CN);
		db.execSQL("DROP TABLE " + TABLE_DEPARTURES_CN);
		db.execSQL("DROP TABLE " + TABLE_KEYWORDS_CN);
		db.execSQL("DROP TABLE " + TABLE_HOT_DEPARTURES_CN);
		db.execSQL("DROP TABLE " + TABLE_HOT_DESTINATIONS_CN);

	}

	private void deleteENPart(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + TABLE_DESTINATIONS);
		db.execSQL("DROP TABLE " + TABLE_DEPARTURES);
		db.execSQL("DROP TABLE " + TABLE_KEYWORDS);
		db.execSQL("DROP TABLE " + TABLE_HOT_DEPARTURES);
		db.execSQL("DROP TABLE " + TABLE_HOT_DESTINATIONS);
	}

	private void deleteAll(SQLiteDatabase db) {
		deleteENPart(db);
		deleteCNPart(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * All rows go in one transaction; endTransaction commits only if setTransactionSuccessful was
	 * reached, so an exception mid-list rolls back every row and returns false.
	 * SQLiteDatabase.insert signals a rejected row by returning -1 rather than throwing, which
	 * leaves the result true. An empty list returns true.
	 */
	public boolean insert(String table, List<ContentValues> contentValues) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				for (ContentValues cv : contentValues) {
					db.insert(table, null, cv);
				}
				db.setTransactionSuccessful();
				isSuccess = true;
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 删除表中的所有数据
	 * 
	 * @param table
	 *            表名
	 * @return
	 */
	public boolean delete(String table) {
		boolean isSuccess = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			try {
				db.beginTransaction();
				// A null where clause removes every row but keeps the table itself.
				db.delete(table, null, null);
				db.setTransactionSuccessful();
				isSuccess = true;
			} finally {
				db.endTransaction();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSuccess;

	}

	/**
	 * Returns null if opening or querying throws; otherwise the caller must close the cursor.
	 */
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy, String limit) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			c = db.query(table, columns, selection, selectionArgs, groupBy,
					having, orderBy, limit);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}

	public Cursor query(String table, String[] columns) {
		return query(table, columns, null, null, null, null, null, null);
	}

	public Cursor query(String table) {
		Cursor c = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			// The table name is concatenated into the SQL, so it must be a plain table name such
			// as the constants above.
			c = db.rawQuery("select * from " + table, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return c;
	}

	public void execSQL(String sql) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
