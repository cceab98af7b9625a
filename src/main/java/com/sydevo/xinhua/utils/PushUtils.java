/*
 * Keeps the user's push on/off choice in BasicCache under one key and registers or unregisters
 * with XGPushManager to match. startPush and stopPush write the choice before calling the push
 * service, so isPushEnabled reflects it whatever the registration outcome.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 推送开关（默认开启）
 */
public class PushUtils {
	private static final String CACHE_PUSH_ENABLED = "push_enabled";

	public static Boolean isPushEnabled(Context mContext) {
		String strResult = BasicCache.getInstance(mContext).ReadSharedPreferences(CACHE_PUSH_ENABLED);
		if (strResult == null || strResult.length() == 0) {
			return true;
		}
		// A missing or empty value above reads as enabled; any other text except "true" (case
		// ignored) parses as false.
		return Boolean.parseBoolean(strResult);
	}

	public static void startPush(Context mContext) {
		BasicCache.getInstance(mContext).WriteSharedPreferences(CACHE_PUSH_ENABLED, String.valueOf(true));
		XGPushManager.registerPush(mContext.getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object token, int flag) {
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
			}
		});
	}

	public static void stopPush(Context mContext) {
		BasicCache.getInstance(mContext).WriteSharedPreferences(CACHE_PUSH_ENABLED, String.valueOf(false));
		XGPushManager.unregisterPush(mContext.getApplicationContext());
	}
}
