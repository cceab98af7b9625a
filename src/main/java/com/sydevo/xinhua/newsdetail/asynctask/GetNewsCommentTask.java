/*
 * Fetches one page of comments for an article and reports a map plus a result code to a weakly
 * held INotifyCommon. doInBackground posts articleID, page and Constants.PAGE_SIZE. It turns the
 * "comments" array into NewsCommentDataStruct objects and stores them with the server's "total".
 * onPostExecute delivers the map on the UI thread unless the task was cancelled or the listener is
 * gone.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.newsdetail.bean.NewsCommentDataStruct;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表：结果里 "total" 为评论总数，"comments" 为本页评论
 */
public class GetNewsCommentTask extends AsyncTask<Void, Void, Map<String, Object>>
{
	private WeakReference<INotifyCommon> context;
	/**
	 * 1 means success, 2 means "code" was not 200, 3 means a JSON error. It is written in
	 * doInBackground and read in onPostExecute.
	 */
	private int iRetCode = 1;
	private int iArticleId;
	private int iPage;

	public GetNewsCommentTask(INotifyCommon context, int iArticleId, int iPage)
	{
		this.context = new WeakReference<INotifyCommon>(context);
		this.iArticleId = iArticleId;
		this.iPage = iPage;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... arg0)
	{
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("articleID", String.valueOf(iArticleId));
		mParam.put("page", String.valueOf(iPage));
		mParam.put("pageSize", String.valueOf(Constants.PAGE_SIZE));
		Map<String, Object> mData = new HashMap<String, Object>();
		try
		{
			JSONObject jsonData = new JSONObject(HttpUtils.sendPost(Constants.NEWS_COMMENT_LIST, mParam));
			// Unlike the posting tasks, this check ignores any "status" field.
			if(jsonData.getInt("code") != 200)
			{
				iRetCode = 2;
			}
			else
			{
				List<NewsCommentDataStruct> lComment = new ArrayList<NewsCommentDataStruct>();
				// A missing "comments" array, or an item lacking any of the four keys, throws
				// JSONException. The whole page then fails with code 3; the bad item is not
				// skipped.
				JSONArray jsonArr = jsonData.getJSONArray("comments");
				for(int i = 0; i < jsonArr.length(); i++)
				{
					JSONObject jsonItem = jsonArr.getJSONObject(i);
					lComment.add(new NewsCommentDataStruct(jsonItem.getString("nickname"), jsonItem.getString("source"),
							jsonItem.getString("time"), jsonItem.getString("content")));
				}
				// "total" counts all comments, not just this page. "total" is put before
				// "comments", so with code 1 the map holds both keys, and with code 2 or 3 it
				// holds neither.
				mData.put("total", jsonData.getInt("total"));
				mData.put("comments", lComment);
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
