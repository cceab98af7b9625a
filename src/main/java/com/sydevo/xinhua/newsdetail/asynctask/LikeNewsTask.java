/*
 * Sends a like for an article with the user's id and token, and reports the server's "like" value
 * to a weakly held INotifyCommon. The endpoint sits in the protected strUrl, so CancelLikeNewsTask
 * can reuse the whole flow with another address. doInBackground sets iRetCode, and onPostExecute
 * delivers it with the map on the UI thread.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞：iRetCode 1 成功（结果里有 "like"），2 服务器拒绝，3 返回不是JSON
 */
public class LikeNewsTask extends AsyncTask<Void, Void, Map<String, Object>>
{
	private WeakReference<INotifyCommon> context;
	private int iRetCode = 1;
	private int iArticleId;
	/**
	 * Read in doInBackground, so a subclass must change it in its constructor, before execute is
	 * called.
	 */
	protected String strUrl = Constants.NEWS_LIKE;

	public LikeNewsTask(INotifyCommon context, int iArticleId)
	{
		this.context = new WeakReference<INotifyCommon>(context);
		this.iArticleId = iArticleId;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... arg0)
	{
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("articleID", String.valueOf(iArticleId));
		mParam.put("userID", String.valueOf(userInfo.iUserId));
		mParam.put("loginToken", userInfo.strToken);
		Map<String, Object> mData = new HashMap<String, Object>();
		try
		{
			JSONObject jsonData = new JSONObject(HttpUtils.sendPost(strUrl, mParam));
			// Needs "code" 200 and "status" 1; a missing "status" counts as 0 and gives code 2.
			// Unlike CommentNewsTask, no server message goes into the map.
			if(jsonData.getInt("code") != 200 || jsonData.optInt("status") != 1)
			{
				iRetCode = 2;
			}
			else
			{
				// optInt yields 0 when "like" is missing or not a number.
				mData.put("like", jsonData.optInt("like"));
			}
		}
		catch(JSONException ex)
		{
			iRetCode = 3;
		}
		return mData;
	}

	@Override
	protected void onPostExecute(Map<String, Object> mData)
	{
		if(!isCancelled() && context.get() != null)
		{
			context.get().notifyChange(mData, iRetCode);
		}
	}
}
