/*
 * Holds one sub-channel entry as public fields: channel id, image title, image URL and article
 * count, all set once by the constructor.
 */
package com.sydevo.xinhua.bean;

/**
 * 子栏目条目
 */
public class ChildItemDataStruct {
	public int iChannelId;
	public String strImageTitle;
	public String strImageUrl;
	public int iArticleCount;

	public ChildItemDataStruct(int iChannelId, String strImageTitle, String strImageUrl, int iArticleCount) {
		this.iChannelId = iChannelId;
		this.strImageTitle = strImageTitle;
		this.strImageUrl = strImageUrl;
		this.iArticleCount = iArticleCount;
	}
}
