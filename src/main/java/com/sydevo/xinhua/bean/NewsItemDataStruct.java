/*
 * Builds one news list entry from server fields. The type string is turned into a number, and only
 * a known type copies the other fields and parses the extra data string. That string is read by
 * type: a JSON array of image URLs for types 1, 2 and 4, a plain link URL for type 3, and ignored
 * for type 0. Parse errors are caught and dropped, so bad data leaves the related fields null
 * instead of failing construction.
 */
package com.sydevo.xinhua.bean;

import org.json.JSONArray;

public class NewsItemDataStruct {
	public int iType;// 新闻项类型  0 文字 1 图集 2 视频 3 链接 4 专题
	public int iArticleId;// 文章ID
	public int iGroup;// 聚合类型
	public String strTitle;// 标题
	public String strDescription;// 描述
	public String strDate;// 日期
	public String strShowType;// 内容显示类型
    public String strNewsThumbUrl;// 新闻图标URL (图集/视频有)
	public String[] strNewsThumb;// 新闻列表缩略图URL组
	public String strVideoUrl;// 视频URL
	public String strLinkUrl;// 外链URL (外链有)
	public String strVideoThumbUrl;// 视频缩略图URL

	public NewsItemDataStruct(String strType,
			   int iGroup,
			   int iArticleId,
			   String strTitle,
			   String strDesc,
			   String strDate,
			   String strData,
			   String strShowType){
		// For a null or unknown type, iType is -1 and every other field keeps its default of 0 or
		// null, so iType should be checked before the entry is used.
		iType = getType(strType);
		if (iType >= 0){
			this.iArticleId = iArticleId;
			this.iGroup = iGroup;
			this.strTitle = strTitle;
			this.strDescription = strDesc;
			this.strDate = strDate;
			this.strShowType = strShowType;
			parseDetailData(strData);
		}
	}

	/**
	 * This is the only way strVideoUrl gets filled; the constructor never sets it.
	 */
	public void setVideoUrl(String strVideo){
		strVideoUrl = strVideo;
	}

	/**
	 * Uses the same mapping as the banner struct: "text" 0, "richtext" 1, "video" 2, "link" 3,
	 * "album" 4, and null or anything else -1.
	 */
	private int getType(String strType){
		return (strType != null && strType.equals("text")) ? 0 :
				((strType != null && strType.equals("richtext")) ? 1 :
						((strType != null && strType.equals("video")) ? 2 :
								((strType != null && strType.equals("link")) ? 3 :
										((strType != null && strType.equals("album")) ? 4 : -1))));
	}

	private void parseDetailData(String strData){
		// Runs only after iType is set and found non-negative, so type 0 and unknown types leave
		// all thumbnail and link fields null.
		switch (iType){
			case 1:// 图集 ：获取列表缩略图
				parseThumbNewsDetail(strData);
				break;
			case 2:// 视频 ：获取列表缩略图 视频缩略图
				parseVideoNewsDetail(strData);
				break;
			case 3:// 链接 ：链接
				strLinkUrl = strData;
				break;
			case 4:// 专题 ：获取列表缩略图
				parseAlbumNewsDetail(strData);
				break;
			default:
				break;
		}
	}

	// 图集：获取列表缩略图
	private void parseThumbNewsDetail(String strData){
		if (strData == null || strData.length() == 0){
			return;
		}
		try {
			JSONArray jsonThumbNewsObject = new JSONArray(strData);
			if (jsonThumbNewsObject != null && jsonThumbNewsObject.length() != 0){
				// Only the first URL is kept: for ["a.jpg","b.jpg"], strNewsThumbUrl becomes
				// "a.jpg".
				strNewsThumbUrl = jsonThumbNewsObject.getString(0);
			}
		} catch (Exception e) {
		}
	}

	// 视频：获取列表缩略图 视频缩略图
	private void parseVideoNewsDetail(String url){
		if (url == null || url.length() == 0){
			return;
		}
		try {
			JSONArray jsonThumbNewsObject = new JSONArray(url);
			if (jsonThumbNewsObject != null && jsonThumbNewsObject.length() != 0){
				strNewsThumbUrl = jsonThumbNewsObject.getString(0);
				// Video entries use the same first URL as both the list thumbnail and the video
				// thumbnail.
				strVideoThumbUrl = strNewsThumbUrl;
			}
		} catch (Exception e) {
		}
	}

	// 专题：获取列表缩略图
	private void parseAlbumNewsDetail(String strData){
		if (strData == null || strData.length() == 0){
			return;
		}
		try {
			JSONArray jsonThumbNewsObject = new JSONArray(strData);
			if (jsonThumbNewsObject != null && jsonThumbNewsObject.length() != 0){
				// Every element is copied in order, so ["a.jpg","b.jpg"] gives a two-item
				// strNewsThumb; an empty array leaves it null.
				strNewsThumb = new String[jsonThumbNewsObject.length()];
				for (int i = 0; i < jsonThumbNewsObject.length(); i++) {
					strNewsThumb[i] = jsonThumbNewsObject.getString(i);
				}
			}
		} catch (Exception e) {
		}
	}
}
