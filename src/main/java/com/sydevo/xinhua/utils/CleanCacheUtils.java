/*
 * Deletes the contents of the app's cache, databases, shared_prefs and files directories, the
 * external cache and any extra paths given. It reports the total size of the deleted files in
 * megabytes.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 清理缓存：内部缓存、数据库、SharedPreferences、文件目录、外部缓存及给定目录
 */
public class CleanCacheUtils {

	/**
	 * 清除应用数据，返回释放的大小（MB，两位小数）
	 */
	public static String cleanApplicationData(Context mContext, String... filepath) {
		long lFreed = 0;
		lFreed += deleteFilesByDirectory(mContext.getCacheDir());
		lFreed += deleteFilesByDirectory(new File(mContext.getApplicationInfo().dataDir, "databases"));
		lFreed += deleteFilesByDirectory(new File(mContext.getApplicationInfo().dataDir, "shared_prefs"));
		lFreed += deleteFilesByDirectory(mContext.getFilesDir());
		lFreed += deleteFilesByDirectory(mContext.getExternalCacheDir());
		for (String strPath : filepath) {
			lFreed += deleteFilesByDirectory(new File(strPath));
		}
		// Converts bytes to megabytes with two decimals; for example, 5,242,880 bytes gives
		// "5.00".
		return new DecimalFormat("#0.00").format(lFreed / (1024.0 * 1024));
	}

	/**
	 * 删除目录下的文件（保留目录本身），返回删除的字节数
	 */
	private static long deleteFilesByDirectory(File directory) {
		long lSize = 0;
		// A null, missing or non-directory path contributes 0 bytes.
		if (directory != null && directory.exists() && directory.isDirectory()) {
			for (File item : directory.listFiles()) {
				// Subdirectories are emptied first, because File.delete removes a directory only
				// when it is empty.
				if (item.isDirectory()) {
					lSize += deleteFilesByDirectory(item);
				} else {
					lSize += item.length();
				}
				item.delete();
			}
		}
		return lSize;
	}
}
