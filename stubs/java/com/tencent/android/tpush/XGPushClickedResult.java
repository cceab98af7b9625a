/*
 * Stand-in for the XG push client (a clicked push notification), written from this app's calls,
 * not the real library. Made by XGPushManager.onActivityStarted from the activity's intent.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
	private final String strTitle;
	private final String strContent;
	private final String strCustomContent;

	XGPushClickedResult(String strTitle, String strContent, String strCustomContent) {
		this.strTitle = strTitle;
		this.strContent = strContent;
		this.strCustomContent = strCustomContent;
	}

	public String getTitle() {
		return strTitle;
	}

	public String getContent() {
		return strContent;
	}

	/** 推送的自定义内容 (JSON 字符串) */
	public String getCustomContent() {
		return strCustomContent;
	}
}
