/*
 * Stand-in for the XG push client (its settings), written from this app's calls,
 * not the real library. The debug switch is only stored.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
	private static boolean bDebug = false;

	public static void enableDebug(Context context, boolean bEnable) {
		bDebug = bEnable;
	}
}
