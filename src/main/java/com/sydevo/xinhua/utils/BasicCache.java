/*
 * Reads and writes string values in one private SharedPreferences file through a shared instance.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基础缓存（SharedPreferences）
 */
public class BasicCache {
	private static final String PREFS_NAME = "xinhua_cache";
	private static BasicCache instance;
	private Context appContext;
	private SharedPreferences sharedPreferences;

	private BasicCache(Context mContext) {
		appContext = mContext.getApplicationContext();
		sharedPreferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized BasicCache getInstance(Context mContext) {
		// The instance is rebuilt when the caller's application context differs from the one it
		// holds.
		if (instance == null || instance.appContext != mContext.getApplicationContext()) {
			instance = new BasicCache(mContext);
		}
		return instance;
	}

	/**
	 * 读取缓存，不存在时返回空字符串
	 */
	public String ReadSharedPreferences(String strKey) {
		// A missing key returns an empty string, not null.
		return sharedPreferences.getString(strKey, "");
	}

	public void WriteSharedPreferences(String strKey, String strValue) {
		// commit writes synchronously and returns only after the value is saved.
		sharedPreferences.edit().putString(strKey, strValue).commit();
	}
}
