/*
 * Opens the local SQLite database at version 1 and creates the collection table when the database
 * is first created; onUpgrade does nothing.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "xinhua.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE_COLLECT = "app_collect_list";

	public DBHelper(Context mContext) {
		super(mContext, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db, TABLE_COLLECT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int iOldVersion, int iNewVersion) {
	}

	/**
	 * 建表（收藏列表）
	 */
	public void createTable(SQLiteDatabase db, String strTable) {
		// Only the collection table name is recognized; any other name creates nothing.
		if (TABLE_COLLECT.equals(strTable)) {
			// "if not exists" lets this run again on an existing database without error.
			db.execSQL("create table if not exists " + TABLE_COLLECT
					+ "(id integer primary key autoincrement, channel_id integer, news_id integer, news_type integer,"
					+ " news_title text, news_desc text, news_thumb text, news_album text)");
		}
	}
}
