/*
 * Loads a full page of one channel (info, banners, articles, child channels and ads) in the
 * background for an INotifyGovOpen listener that is held weakly. doInBackground sends a GET built
 * from the query map, parseRet turns the JSON reply into a SubPageContentDataStruct, and
 * onPostExecute delivers it with iRetCode (1 for success, 2 when "code" is not 200, 3 for
 * unparseable JSON). Each section is parsed in its own try block, so a failing section keeps the
 * items it had already added and later sections still run.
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

public class SubPageContentDetailTask extends
		AsyncTask<Void, Void, SubPageContentDataStruct> {
	private WeakReference<INotifyGovOpen> context;
	/**
	 * Stays 1 unless parseRet sets it to 2 or doInBackground sets it to 3.
	 */
	private int iRetCode = 1;
	private int iPage = 0;
	private int iChannelId = 0;

	public SubPageContentDetailTask(INotifyGovOpen context, int iPage, int iChannelId) {
		this.context = new WeakReference<INotifyGovOpen>(context);
		this.iPage = iPage;
		this.iChannelId = iChannelId;
	}

	private SubPageContentDataStruct parseRet(String strJsonData)
			throws JSONException {
		SubPageContentDataStruct subPageData = new SubPageContentDataStruct();
		JSONObject jsonData = new JSONObject(strJsonData);
		// The parsed reply and the article count are printed to standard output.
		System.out.println("jsonData---------->" + jsonData);
		int iRet = jsonData.getInt("code");
		if (iRet != 200) {
			iRetCode = 2;
			subPageData = null;
		} else {
			Boolean bAllowComment = false;
			try {
				bAllowComment = (jsonData.getInt("allowComment") == 1);
				// bComment is set only when allowComment parses; otherwise the struct keeps its
				// own initial value.
				subPageData.bComment = bAllowComment;
			} catch (Exception e) {
			}

			try {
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
							// Only the first image URL is used, and "" is used when the array is
							// empty.
							strImageUrl = jsonBannerItemUrlArr.getString(0);
						}
						BannerImageDataStruct bannerItem = new BannerImageDataStruct(
								strTitle, strImageUrl, iNewsId, strNewsType);
						// Banner videos are optional, so a missing key does not stop the loop.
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
				System.out.println("jsonNewsArr.length()---------->"+jsonNewsArr.length());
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
						int iType = getType(strType);
						String strData = "";
						String strVideoUrl = null;
						switch (iType) {
						case 1:
							// isNull is true both for a missing "image" key and for JSON null, so
							// in either case a richtext item keeps "" instead of throwing. Album
							// and video items have no such guard.
							if (!jsonNewsItem.isNull("image")) {
								strData = jsonNewsItem.getJSONArray("image")
										.toString();
							}
							break;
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
						// Items with an unknown type (-1) are dropped after all their fields have
						// been read.
						if (iType != -1) {
							NewsItemDataStruct newsItem = new NewsItemDataStruct(
									strType, iGroup, iArticleId, strTitle,
									strDesc, strDate, strData, strShowType);
							// Articles are grouped by the reply's "group" value.
							subPageData.addNewsItem(iGroup, newsItem);
							if (iType == 2) {
								newsItem.setVideoUrl(strVideoUrl);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				// A missing "children" key throws and is caught, leaving no child items.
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
				subPageData.strAds = jsonData.getString("ads");
				// If "ads_url" is missing, strAds stays set and strAdsUrl does not.
				subPageData.strAdsUrl = jsonData.getString("ads_url");
			} catch (Exception e) {
			}
		}
		return subPageData;
	}

	/**
	 * Maps the type string to a code, for example "album" to 4; null or unknown strings give -1.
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
		// Every section flag is 1, so the reply is asked for info, banners, articles and children.
		mParam.put("info", String.valueOf(1));
		mParam.put("banner", String.valueOf(1));
		mParam.put("article", String.valueOf(1));
		mParam.put("children", String.valueOf(1));
		// This task uses GET with the parameters joined into a query, while the index task posts
		// its parameters.
		String jsonChannelRetObject = HttpUtils.sendGet(
				"http://news.example/api/channel.php",HttpUtils.jointParams(mParam));

		SubPageContentDataStruct struct = null;
		try {
			// Only a JSONException becomes status 3.
			struct = parseRet(jsonChannelRetObject);
		} catch (JSONException e) {
			iRetCode = 3;
		}
		return struct;
	}

	@Override
	protected void onPostExecute(SubPageContentDataStruct gvData) {
		// A cancelled task skips the callback.
		if (isCancelled()) {
			return;
		}
		if (context != null && context.get() != null) {
			context.get().notifyChange(gvData, iRetCode);
		}
	}
}
