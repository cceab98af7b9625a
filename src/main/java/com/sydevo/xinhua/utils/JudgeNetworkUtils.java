/*
 * Classifies the device's current connection into one of the five int codes above. It asks
 * ConnectivityManager for the active network: no network or an unconnected one gives NETWORK_NONE,
 * any non-mobile type gives NETWORK_WIFI, and mobile networks are sorted by their TelephonyManager
 * subtype into 2G, 3G or 4G.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络类型判断：0 无网络, 1 2G, 2 3G, 3 4G, 4 WIFI
 */
public class JudgeNetworkUtils {
	public static final int NETWORK_NONE = 0;
	public static final int NETWORK_2G = 1;
	public static final int NETWORK_3G = 2;
	public static final int NETWORK_4G = 3;
	public static final int NETWORK_WIFI = 4;

	public static int getNetWorkType(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			return NETWORK_NONE;
		}
		// Any connected type other than mobile, not just Wi-Fi, is reported as NETWORK_WIFI.
		if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return NETWORK_WIFI;
		}
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return NETWORK_2G;
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			return NETWORK_3G;
		// Subtypes not listed above, including LTE and unknown ones, land here as 4G.
		default:
			return NETWORK_4G;
		}
	}
}
