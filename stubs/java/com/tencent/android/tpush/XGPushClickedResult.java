/*
 * Stand-in for the XG push client (a clicked push notification), written from this app's calls,
 * not the real library. Made by XGPushManager.onActivityStarted from the activity's intent.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String strCustomContent;

	XGPushClickedResult(String strCustomContent) {
		this.strCustomContent = strCustomContent;
	}

	/** 推送的自定义内容 (JSON 字符串) */
	public String getCustomContent() {
		return strCustomContent;
	}
}
