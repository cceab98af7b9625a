/*
 * Holds one home-page banner image. The title, image URL and ID are stored as given, and the type
 * string is turned into a number by getType. The constructor leaves strVideoUrl null, so it must
 * be assigned directly.
 */
package com.sydevo.xinhua.bean;

public class BannerImageDataStruct {
    public String strImageTitle;// 首页新闻图片标题
    public String strImageUrl;// 首页新闻图片URL
	public int iImageNewsId;// 首页新闻图片ID
    public int iNewsType;// 首页新闻内容类型  0 文字 1 图集 2 视频 3 链接 4 专题

    public String strVideoUrl;

    public BannerImageDataStruct(String strImageTitle,
                           String strImageUrl,
    						   int iImageNewsId,
                           String strNewsType){
        this.strImageTitle = strImageTitle;
        this.strImageUrl = strImageUrl;
    	this.iImageNewsId = iImageNewsId;
        iNewsType = getType(strNewsType);
    }

    /**
     * Maps "text" to 0, "richtext" to 1, "video" to 2, "link" to 3 and "album" to 4. The match is
     * case-sensitive, and null or any other string gives -1.
     */
    private int getType(String strType){
        return (strType != null && strType.equals("text")) ? 0 :
               ((strType != null && strType.equals("richtext")) ? 1 :
               ((strType != null && strType.equals("video")) ? 2 :
               ((strType != null && strType.equals("link")) ? 3 :
               ((strType != null && strType.equals("album")) ? 4 : -1))));
    }
}
