/*
 * Loads one page of a channel in the background and hands the result to an INotifyGovOpen
 * listener. doInBackground posts the channel query, and parseRet turns the JSON reply into a
 * SubPageContentDataStruct. onPostExecute then passes that struct and iRetCode to the listener,
 * which is held only weakly. The status code is 1 for success, 2 when the server's "code" is not
 * 200 and 3 when the reply cannot be parsed; the struct is null in cases 2 and 3. Each section of
 * the reply is parsed inside its own try, so a bad section loses only its own items.
 */
package com.sydevo.xinhua.base.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IndexPageContentDetailTask extends
		AsyncTask<Void, Void, SubPageContentDataStruct> {
	private WeakReference<INotifyGovOpen> context;
	/**
	 * The status starts at 1 and changes only on failure: parseRet sets it to 2 and doInBackground
	 * sets it to 3. onPostExecute reads it after the background work has finished.
	 */
	private int iRetCode = 1;
	private int iPage = 0;
	private int iChannelId = 0;

	public IndexPageContentDetailTask(INotifyGovOpen context, int iPage, int iChannelId) {
		this.context = new WeakReference<INotifyGovOpen>(context);
		this.iPage = iPage;
		this.iChannelId = iChannelId;
	}

	/**
	 * A missing or non-integer "code" throws here, and the exception reaches doInBackground, which
	 * records status 3.
	 */
	private SubPageContentDataStruct parseRet(String strJsonData)
			throws JSONException {
		SubPageContentDataStruct subPageData = new SubPageContentDataStruct();
		JSONObject jsonData = new JSONObject(strJsonData);
		int iRet = jsonData.getInt("code");
		if (iRet != 200) {
			iRetCode = 2;
			subPageData = null;
		} else {
			Boolean bAllowComment = false;
			try {
				// If allowComment is missing or is not an integer, commenting stays off; only the
				// value 1 turns it on.
				bAllowComment = (jsonData.getInt("allowComment") == 1);
			} catch (Exception e) {
			}
			subPageData.bComment = bAllowComment;
			try {
				// A missing "banner" key throws and is caught, so the banner list stays empty. If
				// item i fails, items 0 to i-1 are kept and the rest of the banner array is
				// skipped.
				JSONArray jsonBannerArr = jsonData.getJSONArray("banner");
				if (jsonBannerArr != null && jsonBannerArr.length() > 0) {
					for (int i = 0; i < jsonBannerArr.length(); ++i) {
						JSONObject jsonBannerItem = jsonBannerArr
								.getJSONObject(i);
						String strTitle = jsonBannerItem.getString("title");
						int iNewsId = jsonBannerItem.getInt("id");
						String strNewsType = jsonBannerItem.getString("type");
						String strImageUrl = "";
						JSONArray jsonBannerItemUrlArr = jsonBannerItem
								.getJSONArray("image");
						if (jsonBannerItemUrlArr != null
								&& jsonBannerItemUrlArr.length() > 0) {
							// Only the first image URL is kept; an empty image array leaves the
							// URL as "".
							strImageUrl = jsonBannerItemUrlArr.getString(0);
						}
						BannerImageDataStruct bannerItem = new BannerImageDataStruct(
								strTitle, strImageUrl, iNewsId, strNewsType);
						// The video field is optional, so has() is checked to keep a missing
						// "video" from aborting the banner loop.
						if (jsonBannerItem.has("video")) {
							bannerItem.strVideoUrl = jsonBannerItem.getString("video");
						}
						subPageData.addBannerItem(bannerItem);
					}
				}
			} catch (Exception e) {
			}
			try {
				JSONArray jsonNewsArr = jsonData.getJSONArray("article");
				if (jsonNewsArr != null && jsonNewsArr.length() > 0) {
					for (int i = 0; i < jsonNewsArr.length(); ++i) {
						JSONObject jsonNewsItem = jsonNewsArr.getJSONObject(i);
						String strTitle = jsonNewsItem.getString("title");
						String strDesc = jsonNewsItem.getString("abstract");
						String strType = jsonNewsItem.getString("type");
						String strDate = jsonNewsItem.getString("time");
						String strShowType = jsonNewsItem.getString("display");
						int iGroup = jsonNewsItem.getInt("group");
						int iArticleId = jsonNewsItem.getInt("id");
						// An article of unknown type returns -1 and is dropped. Its title,
						// abstract, time, display, group and id are still read first, so if any of
						// them is missing the exception ends the whole article loop.
						int iType = getType(strType);
						String strData = "";
						String strVideoUrl = null;
						// richtext and album store the image array as JSON text, video stores that
						// text plus the video URL, and link stores the link string. Plain text
						// keeps "".
						switch (iType) {
						case 1:
						case 4:
							strData = jsonNewsItem.getJSONArray("image")
									.toString();
							break;
						case 2:
							strVideoUrl = jsonNewsItem.getString("video");
							strData = jsonNewsItem.getJSONArray("image")
									.toString();
							break;
						case 3:
							strData = jsonNewsItem.getString("link");
							break;
						default:
							break;
						}
						if (iType != -1) {
							NewsItemDataStruct newsItem = new NewsItemDataStruct(
									strType, iGroup, iArticleId, strTitle,
									strDesc, strDate, strData, strShowType);
							// Articles are filed under their "group" number; for example, two
							// articles with group 2 go into the same group.
							subPageData.addNewsItem(iGroup, newsItem);
							if (iType == 2) {
								newsItem.setVideoUrl(strVideoUrl);
							}
						}
					}
				}
			} catch (Exception e) {
			}
			try {
				// There is no length check here, because a missing "children" key throws and is
				// caught.
				JSONArray jsonChildArray = jsonData.getJSONArray("children");
				for (int i = 0; i < jsonChildArray.length(); ++i) {
					JSONObject jsonChildItemObject = jsonChildArray
							.getJSONObject(i);
					int iChildId = jsonChildItemObject.getInt("id");
					String strTitle = jsonChildItemObject.getString("title");
					String strImage = jsonChildItemObject.getString("image");
					int iArticleCount = jsonChildItemObject
							.getInt("article_count");
					ChildItemDataStruct cItem = new ChildItemDataStruct(iChildId,
							strTitle, strImage, iArticleCount);
					subPageData.addChildItem(cItem);
				}
			} catch (Exception e) {
			}
			try {
				// If "ads" exists but "ads_url" does not, strAds stays set and strAdsUrl is left
				// unset.
				subPageData.strAds = jsonData.getString("ads");
				subPageData.strAdsUrl = jsonData.getString("ads_url");
			} catch (Exception e) {
			}
		}
		return subPageData;
	}

	/**
	 * Maps the article type string to a code. For example, "video" gives 2, while null or any
	 * other string, including a differently cased "Video", gives -1.
	 */
	private int getType(String strType) {
		if (strType != null && strType.equals("text")) { // 普通文字
			return 0;
		}
		if (strType != null && strType.equals("richtext")) { // 带列表
			return 1;
		}
		if (strType != null && strType.equals("video")) { // 视频
			return 2;
		}
		if (strType != null && strType.equals("link")) { // 专题
			return 3;
		}
		if (strType != null && strType.equals("album")) { // 图集
			return 4;
		}
		return -1;
	}

	@Override
	protected SubPageContentDataStruct doInBackground(Void... arg0) {
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("channelID", String.valueOf(iChannelId));
		mParam.put("page", String.valueOf(iPage));
		mParam.put("pageSize",
				String.valueOf(Constants.PAGE_SIZE));
		// This request asks for banners only: info, article and children are 0, and banner is 1.
		mParam.put("info", String.valueOf(0));
		mParam.put("banner", String.valueOf(1));
		mParam.put("article", String.valueOf(0));
		mParam.put("children", String.valueOf(0));
		String jsonChannelRetObject = HttpUtils.sendPost(
				"http://news.example/api/channel.php", mParam);
		SubPageContentDataStruct struct = null;
		try {
			// Only JSONException is turned into status 3; struct stays null in that case.
			struct = parseRet(jsonChannelRetObject);
		} catch (JSONException e) {
			iRetCode = 3;
		}
		return struct;
	}

	@Override
	protected void onPostExecute(SubPageContentDataStruct gvData) {
		// A cancelled task never calls the listener.
		if (isCancelled()) {
			return;
		}
		// The listener is skipped if it has already been garbage-collected.
		if (context != null && context.get() != null) {
			context.get().notifyChange(gvData, iRetCode);
		}
	}
}
