/*
 * Sends exactly the LikeNewsTask request, but to Constants.NEWS_CANCEL_LIKE; strUrl is replaced
 * after the superclass constructor has set it to NEWS_LIKE.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.Constants;

/**
 * 取消点赞：与点赞相同，只是地址不同
 */
public class CancelLikeNewsTask extends LikeNewsTask
{
	public CancelLikeNewsTask(INotifyCommon context, int iArticleId)
	{
		super(context, iArticleId);
		strUrl = Constants.NEWS_CANCEL_LIKE;
	}
}
