/*
 * Callback through which a news-detail load hands back the parsed details together with a result
 * code.
 */
package com.sydevo.xinhua.newsdetail.interfaces;

import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;

/**
 * 新闻详情回调
 */
public interface INotifyNewsDetail {
	public void notifyChange(NewsDetailDataStruct newsDetail, int resultCode);
}
