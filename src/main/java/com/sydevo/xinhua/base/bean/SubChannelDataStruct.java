/*
 * Holds one sub-channel's title, type and either a channel id or a URL. toString writes it as a
 * JSON object, so an array of these can be packed into a Bundle string and parsed back.
 */
package com.sydevo.xinhua.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子栏目信息：type 0 网页, 1/2/4 栏目列表, 3 文章, 5 意见反馈, 6 政务公开, 7 政民互动
 */
public class SubChannelDataStruct {
	public String strChannelTitle;
	public int iChannelType;
	public int iChannelId;
	public String strChannelUrl;

	public SubChannelDataStruct(String strTitle, int iType, int iChannel) {
		this.strChannelTitle = strTitle;
		this.iChannelType = iType;
		this.iChannelId = iChannel;
	}

	public SubChannelDataStruct(String strTitle, int iType, String strUrl) {
		this.strChannelTitle = strTitle;
		this.iChannelType = iType;
		this.strChannelUrl = strUrl;
	}

	/**
	 * FirstLevelFragment.parseChannelInfo 解析的JSON：type, title, image, 以及 url (类型0、5) 或 channel
	 */
	@Override
	public String toString() {
		JSONObject jsonItem = new JSONObject();
		try {
			jsonItem.put("type", iChannelType);
			jsonItem.put("title", strChannelTitle);
			// Always written as 0, because this object does not store an image field.
			jsonItem.put("image", 0);
			// Types 0 and 5 are written with their URL, and every other type with its channel id.
			if (iChannelType == 0 || iChannelType == 5) {
				jsonItem.put("url", strChannelUrl);
			} else {
				jsonItem.put("channel", iChannelId);
			}
		} catch (JSONException e) {
		}
		return jsonItem.toString();
	}
}
