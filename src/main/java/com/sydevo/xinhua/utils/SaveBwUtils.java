/*
 * Keeps the data-saving switch as the text "true" or "false" under the save_bw key in BasicCache,
 * and reads it as on when nothing is stored.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;

/**
 * 流量节省(默认启用)
 */
public class SaveBwUtils {
    /**
     * 流量节省是否启用
     */
    public static Boolean saveBwEnabled(Context mContext) {
        String strResult = BasicCache.getInstance(mContext).ReadSharedPreferences("save_bw");
        // A null or empty value counts as enabled. Any other text except "true", ignoring case,
        // parses to false.
        if (strResult == null || strResult.length() == 0) {
            return true;
        }
        return Boolean.parseBoolean(strResult);
    }

    /**
     * 启用流量节省
     */
    public static void enable(Context mContext) {
        BasicCache instance = BasicCache.getInstance(mContext);
        instance.WriteSharedPreferences("save_bw", String.valueOf(true));
    }

    /**
     * 关闭流量节省
     */
    public static void disable(Context mContext) {
        BasicCache instance = BasicCache.getInstance(mContext);
        instance.WriteSharedPreferences("save_bw", String.valueOf(false));
    }
}
