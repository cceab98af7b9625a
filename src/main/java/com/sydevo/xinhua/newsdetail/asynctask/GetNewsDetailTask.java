/*
 * Fetches one article's details off the main thread by a form POST, parses the JSON reply into a
 * NewsDetailDataStruct and hands it with a result code to an INotifyNewsDetail listener. iRetCode
 * carries the outcome from the background step to onPostExecute. The listener gets null data
 * whenever the code is 2 or 3, and also with code 1 when the article type is not recognised.
 */
package com.sydevo.xinhua.newsdetail.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.newsdetail.bean.NewsAlbumItemDataStruct;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNewsDetailTask extends AsyncTask<Void,Void, NewsDetailDataStruct>
{
	/**
	 * Held weakly so a pending task does not keep the listener alive; onPostExecute checks it is
	 * still there.
	 */
	private WeakReference<INotifyNewsDetail> context;
	/**
	 * 1 until something fails; 2 for a server code other than 200, 3 for a malformed or incomplete
	 * reply.
	 */
	private int iRetCode = 1;
	private int iArticleId = 0;
	private int iChannelId = 0;
	private int iSaveBw = 0;
	
	public GetNewsDetailTask(INotifyNewsDetail context, int iArticleId, int iChannelId, int iSaveBw)
	{
		this.context = new WeakReference<INotifyNewsDetail>(context);
		this.iArticleId = iArticleId;
		this.iChannelId = iChannelId;
		this.iSaveBw = iSaveBw;
	}
	
	/**
	 * On code 200, the keys type, comment, like, title, abstract, liked, time and source must all
	 * be present, or getString and getInt throw JSONException.
	 */
	private NewsDetailDataStruct parseRet(String strJsonData) throws JSONException
	{
		NewsDetailDataStruct newsData = null;
		JSONObject jsonData = new JSONObject(strJsonData);
		int iRet = jsonData.getInt("code");
		if(iRet != 200)
		{
			iRetCode = 2;
		}
		else
		{
			String strType = jsonData.getString("type");
			int iComment = jsonData.getInt("comment");
			int iLike = jsonData.getInt("like");
			String strTitle = jsonData.getString("title");
			String strAbstract = jsonData.getString("abstract");
			Boolean bLiked = false;
			int iLiked = jsonData.getInt("liked");
			// Only 1 counts as liked; 0 or any other number gives false.
			if(iLiked == 1)
				bLiked = true;
			String strTime = jsonData.getString("time");
			String strSource = jsonData.getString("source");

			// "album" reads an image array of url and title pairs, "text" and "richtext" read a
			// content string, and any other type leaves newsData null while iRetCode stays 1.
			if(strType.equals("album"))
			{
				List<NewsAlbumItemDataStruct> lNewsAlbum = new ArrayList<NewsAlbumItemDataStruct>();
				JSONArray jsonImageArr = jsonData.getJSONArray("image");
				for(int i = 0; i < jsonImageArr.length(); i++)
				{
					JSONObject jsonImageItem = jsonImageArr.getJSONObject(i);
					String strImageUrl = jsonImageItem.getString("url");
					String strImageContent = jsonImageItem.getString("title");
					
					NewsAlbumItemDataStruct newsAlbumItem = new NewsAlbumItemDataStruct(strImageUrl, strImageContent);
					lNewsAlbum.add(newsAlbumItem);
				}
				newsData = new NewsDetailDataStruct(strType, iComment, iLike, bLiked, strTitle, strAbstract, lNewsAlbum, strTime, strSource);
			}
			else if(strType.equals("text"))
			{
				String strContent = jsonData.getString("content");
				newsData = new NewsDetailDataStruct(strType, iComment, iLike, bLiked, strTitle, strAbstract, strContent, strTime, strSource);
			}
			else if(strType.equals("richtext"))
			{
				String strContent = jsonData.getString("content");
				newsData = new NewsDetailDataStruct(strType, iComment, iLike, bLiked, strTitle, strAbstract, strContent, strTime, strSource);
			}
		}

		return newsData;
	}

	@Override
	protected NewsDetailDataStruct doInBackground(Void... arg0)
	{
		NewsDetailDataStruct ret;
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		Map<String,String> mParam = new HashMap<String,String>();
		mParam.put("articleID", String.valueOf(iArticleId));
		mParam.put("channelID", String.valueOf(iChannelId));
		mParam.put("page", String.valueOf(iArticleId));
		// Token and user id come from the shared user singleton at the time the task runs.
		mParam.put("loginToken", userInfo.strToken);
		mParam.put("userID", String.valueOf(userInfo.iUserId));
		mParam.put("saveBW", String.valueOf(iSaveBw));
		// The blocking POST runs on the background thread, keeping it off the main thread.
		String jsonNewsDetailRetObject = HttpUtils.sendPost("http://news-api.example/api/article.php", mParam);
		
		try
		{
			ret = parseRet(jsonNewsDetailRetObject);
		}
		catch(JSONException ex)
		{
			ret = null;
			iRetCode = 3;
		}
		
		return ret;
	}

	@Override
	protected void onPostExecute(NewsDetailDataStruct gvData)
	{
		// Runs on the main thread; the result is dropped when the task was cancelled or the
		// listener has been collected.
		if(!isCancelled() && context != null && context.get() != null)
		{
			context.get().notifyChange(gvData, iRetCode);
		}
	}
}
