/*
 * Stand-in for the XG push client, written from this app's calls, not the real library.
 * registerPush makes a random device token on the device (kept in SharedPreferences, so the
 * device keeps it) and hands it to the callback on the main looper. A push click is an activity
 * started with the EXTRA_CUSTOM_CONTENT extra (a JSON string).
 */
package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {
	public static final String EXTRA_CUSTOM_CONTENT = "xg_custom_content";

	private static final String PREFS_NAME = "xg_push_stand_in";
	private static final String KEY_TOKEN = "device_token";
	private static final String KEY_REGISTERED = "registered";

	public static void registerPush(Context context, final XGIOperateCallback callback) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String strToken = prefs.getString(KEY_TOKEN, null);
		if (strToken == null) {
			strToken = UUID.randomUUID().toString().replace("-", "");
		}
		prefs.edit().putString(KEY_TOKEN, strToken).putBoolean(KEY_REGISTERED, true).commit();
		if (callback == null) {
			return;
		}
		final String strResult = strToken;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(strResult, 0);
			}
		});
	}

	/** 停止推送：只记下注销状态，设备令牌保留 */
	public static void unregisterPush(Context context) {
		context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_REGISTERED, false).commit();
	}

	/** 是否已注册推送 (tests) */
	public static boolean isRegistered(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
				.getBoolean(KEY_REGISTERED, false);
	}

	/** 由推送点击启动时返回点击结果，否则 null */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		String strCustom = intent == null ? null : intent.getStringExtra(EXTRA_CUSTOM_CONTENT);
		if (strCustom == null) {
			return null;
		}
		return new XGPushClickedResult(strCustom);
	}

	public static void onActivityStoped(Activity activity) {
	}
}
