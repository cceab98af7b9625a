/*
 * Holds one album picture as two strings, its image URL and its content text, both set once in the
 * constructor.
 */
package com.sydevo.xinhua.newsdetail.bean;

/**
 * 图集中的一张图片
 */
public class NewsAlbumItemDataStruct {
	public String strImageUrl;
	public String strImageContent;

	public NewsAlbumItemDataStruct(String strImageUrl, String strImageContent) {
		this.strImageUrl = strImageUrl;
		this.strImageContent = strImageContent;
	}
}
