/*
 * Stand-in for the ShareSDK sign-in and share service, written from this app's calls, not the
 * real library. It has no account of its own: accounts come only from setAccount (a test's or the
 * start's own call).
 */
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ShareSDK {
	private static final String[] ARR_PLATFORMS = { "SinaWeibo", "TencentWeibo", "QZone", "QQ",
			"Wechat", "WechatMoments", "ShortMessage", "Email" };

	private static final HashMap<String, String[]> mAccounts = new HashMap<String, String[]>();
	private static final LinkedHashMap<String, Platform> mPlatforms = new LinkedHashMap<String, Platform>();
	private static Context mContext;
	private static Platform.ShareParams mLastShare;
	private static String strLastSharePlatform;

	static {
		for (String strName : ARR_PLATFORMS) {
			mPlatforms.put(strName, new Platform(strName));
		}
	}

	public static void initSDK(Context context) {
		mContext = context.getApplicationContext();
	}

	public static void stopSDK() {
		mContext = null;
	}

	/** 未知平台返回 null */
	public static Platform getPlatform(Context context, String strName) {
		return strName == null ? null : mPlatforms.get(strName);
	}

	public static Platform[] getPlatformList() {
		return mPlatforms.values().toArray(new Platform[0]);
	}

	/** 给某平台一个账号 (tests / start) */
	public static synchronized void setAccount(String strPlatform, String strUserId, String strUserName) {
		mAccounts.put(strPlatform, new String[] { strUserId, strUserName });
	}

	public static synchronized void clearAccounts() {
		mAccounts.clear();
		mLastShare = null;
		strLastSharePlatform = null;
	}

	/** 最近一次成功分享的内容 (tests) */
	public static synchronized Platform.ShareParams getLastShare() {
		return mLastShare;
	}

	public static synchronized String getLastSharePlatform() {
		return strLastSharePlatform;
	}

	static synchronized String[] getAccount(String strPlatform) {
		return mAccounts.get(strPlatform);
	}

	static synchronized void recordShare(String strPlatform, Platform.ShareParams params) {
		mLastShare = params;
		strLastSharePlatform = strPlatform;
	}
}
