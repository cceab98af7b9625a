/*
 * Holds one comment as four strings. GetNewsCommentTask fills them in order from each item's
 * "nickname", "source", "time" and "content".
 */
package com.sydevo.xinhua.newsdetail.bean;

/**
 * 一条评论
 */
public class NewsCommentDataStruct {
	public String strUserNick;
	public String strSource;
	public String strCommentTime;
	public String strCommentData;

	public NewsCommentDataStruct(String strUserNick, String strSource, String strCommentTime, String strCommentData) {
		this.strUserNick = strUserNick;
		this.strSource = strSource;
		this.strCommentTime = strCommentTime;
		this.strCommentData = strCommentData;
	}
}
