/*
 * Holds one article's details, with a body that is either text in strNewsContent or a picture list
 * in lAlbumData, chosen by the constructor used.
 */
package com.sydevo.xinhua.newsdetail.bean;

import java.util.List;

/**
 * 新闻详情：文字、富文本或图集
 */
public class NewsDetailDataStruct {
	public String strType;
	public int iCommentCount;
	public int iLikeCount;
	/**
	 * Boxed, so it may be null, and unboxing a null in a condition throws NullPointerException.
	 */
	public Boolean bLiked;
	public String strTitle;
	public String strAbstract;
	public String strNewsContent;
	public List<NewsAlbumItemDataStruct> lAlbumData;
	public String strTime;
	public String strSource;

	public NewsDetailDataStruct(String strType, int iCommentCount, int iLikeCount, Boolean bLiked, String strTitle,
			String strAbstract, List<NewsAlbumItemDataStruct> lAlbumData, String strTime, String strSource) {
		// Delegates with a null body and then sets the album, so an album article has
		// strNewsContent null. The (String) cast selects the text constructor; a bare null would
		// match both constructors.
		this(strType, iCommentCount, iLikeCount, bLiked, strTitle, strAbstract, (String) null, strTime, strSource);
		this.lAlbumData = lAlbumData;
	}

	/**
	 * Leaves lAlbumData null, so readers have to check which body is set.
	 */
	public NewsDetailDataStruct(String strType, int iCommentCount, int iLikeCount, Boolean bLiked, String strTitle,
			String strAbstract, String strNewsContent, String strTime, String strSource) {
		this.strType = strType;
		this.iCommentCount = iCommentCount;
		this.iLikeCount = iLikeCount;
		this.bLiked = bLiked;
		this.strTitle = strTitle;
		this.strAbstract = strAbstract;
		this.strNewsContent = strNewsContent;
		this.strTime = strTime;
		this.strSource = strSource;
	}
}
