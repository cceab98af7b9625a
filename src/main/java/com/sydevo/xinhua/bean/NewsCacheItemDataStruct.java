/*
 * Holds one saved news item as public fields. Because it is Serializable, instances can be written
 * out with Java serialization; ints, Strings and the String array all serialize.
 */
package com.sydevo.xinhua.bean;

import java.io.Serializable;

/**
 * 收藏的新闻
 */
public class NewsCacheItemDataStruct implements Serializable {
	public int iChannelId;
	public int iNewsId;
	public int iNewsType;
	public String strNewsTitle;
	public String strNewsDesc;
	public String strNewsThumb;
	/**
	 * Album image URLs. UserCollectAdapter shows the first one as the thumbnail when strNewsThumb
	 * is null or empty.
	 */
	public String[] strNewsAlbum;

	public NewsCacheItemDataStruct(int iChannelId, int iNewsId, int iNewsType, String strNewsTitle,
			String strNewsDesc, String strNewsThumb, String[] strNewsAlbum) {
		this.iChannelId = iChannelId;
		this.iNewsId = iNewsId;
		this.iNewsType = iNewsType;
		this.strNewsTitle = strNewsTitle;
		this.strNewsDesc = strNewsDesc;
		this.strNewsThumb = strNewsThumb;
		this.strNewsAlbum = strNewsAlbum;
	}
}
