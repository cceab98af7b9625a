/*
 * Gives the app one writable SQLite connection, opened through DBHelper when the object is built,
 * for raw SQL and queries. It also offers static write helpers that each open a fresh connection
 * and close it when done. Both query overloads recover from a missing table by asking DBHelper to
 * create the named table and running the query once more. Returned cursors belong to the caller,
 * who must close them. close() shuts the shared connection, after which excuteSql and query cannot
 * be used.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地数据管理类
 */
public class DBManager {

    /**
     * The helper and connection built in the constructor. Every instance method except delete uses
     * this db.
     */
    private DBHelper helper;
    private SQLiteDatabase db;

    public DBManager(Context mContext) {
        helper = new DBHelper(mContext);
        db = helper.getWritableDatabase();
    }

    /**
     * 执行SQL语句
     */
    public void excuteSql(String strQuery) {
        db.execSQL(strQuery);
    }

    /**
     * 查询SQL，表不存在时先建表再查询，其他错误照常抛出
     */
    public Cursor query(String strQuery, String strTable) {
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(strQuery, null);
        } catch (Exception e) {
            // Only a message containing "no such table" triggers the create-and-retry. A second
            // failure, or any other error, propagates to the caller.
            if (e.getMessage() != null && e.getMessage().contains("no such table")) {
                helper.createTable(db, strTable);
                cursor = db.rawQuery(strQuery, null);
            } else {
                throw e;
            }
        }
        return cursor;
    }

    /**
     * 查询SQL，带参数
     */
    public Cursor query(String strQuery, String strTable, Object[] value) {
        Cursor cursor = null;
        try {
            // The cast needs value to be a real String[] at runtime. An Object[] holding strings
            // throws ClassCastException, which ends up rethrown below. A null value passes through
            // as no bind arguments.
            cursor = db.rawQuery(strQuery, (String[]) value);
        } catch (Exception e) {
            if (e.getMessage() != null && e.getMessage().contains("no such table")) {
                helper.createTable(db, strTable);
                cursor = db.rawQuery(strQuery, (String[]) value);
            } else {
                throw e;
            }
        }
        return cursor;
    }

    /**
     * 删除对象
     */
    public void delete(Context mContext, String table, String whereClause, String[] whereArgs) {
        // Opens and closes its own connection from mContext instead of using the shared db, so the
        // instance's connection stays open afterwards.
        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.delete(table, whereClause, whereArgs);
        } finally {
            db.close();
        }
    }

    /**
     * 关闭请求
     */
    public void close() {
        db.close();
    }

    /**
     * 本地数据库写入操作
     */
    public static boolean writeData(Context mContext, String strQuery) {
        // Returns true whenever execSQL completes. A failure throws after the finally has closed
        // the connection, so false is never returned.
        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL(strQuery);
        } finally {
            db.close();
        }
        return true;
    }

    /**
     * 本地数据库写入操作，带参数
     */
    public static boolean writeData(Context mContext, String strQuery, Object[] value) {
        // Same as above, except that value is bound to the ? placeholders in order, so its length
        // must match their count.
        DBHelper helper = new DBHelper(mContext);
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.execSQL(strQuery, value);
        } finally {
            db.close();
        }
        return true;
    }

}
