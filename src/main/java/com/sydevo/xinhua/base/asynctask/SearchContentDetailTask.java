/*
 * Runs a keyword search in the background and returns the hits as a SubPageContentDataStruct to an
 * INotifyGovOpen listener that is held weakly. doInBackground posts the keywords, parseRet builds
 * the struct, and onPostExecute passes it on with iRetCode (1 for success, 2 when "code" is not
 * 200, 3 when the JSON fails to parse). Search hits are normalized: every article goes into group
 * 0 with an empty date and the "normal" display. Comments are always enabled, and no ads are read.
 */
package com.sydevo.xinhua.base.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchContentDetailTask extends
		AsyncTask<Void, Void, SubPageContentDataStruct> {
	private WeakReference<INotifyGovOpen> context;
	/**
	 * Stays 1 unless parseRet sets it to 2 or doInBackground sets it to 3.
	 */
	private int iRetCode = 1;
	private String keywords = "";

	public SearchContentDetailTask(INotifyGovOpen context, String keywords) {
		this.context = new WeakReference<INotifyGovOpen>(context);
		this.keywords = keywords;
	}

	private SubPageContentDataStruct parseRet(String strJsonData)
			throws JSONException {
		SubPageContentDataStruct subPageData = new SubPageContentDataStruct();
		JSONObject jsonData = new JSONObject(strJsonData);
		int iRet = jsonData.getInt("code");
		if (iRet != 200) {
			iRetCode = 2;
			subPageData = null;
		} else {
			// Search results turn commenting on without checking any server flag.
			subPageData.bComment = true;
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
							strImageUrl = jsonBannerItemUrlArr.getString(0);
						}
						BannerImageDataStruct bannerItem = new BannerImageDataStruct(
								strTitle, strImageUrl, iNewsId, strNewsType);
						// Unlike the channel tasks, banner videos are not read here.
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
						// The reply's time, display and group fields are not read, so a hit
						// without them is still accepted.
						String strDate = "";
						String strShowType = "normal";
						// With the group fixed at 0, every hit goes into a single list in reply
						// order.
						int iGroup = 0;
						int iArticleId = jsonNewsItem.getInt("id");
						int iType = getType(strType);
						String strData = "";
						String strVideoUrl = null;
						switch (iType) {
						// A richtext or album hit without an "image" array throws and ends the
						// rest of the article loop.
						case 1:
						case 4:
							strData = jsonNewsItem.getJSONArray("image")
									.toString();
							break;
						// A video hit is kept even if its image or video field is missing: strData
						// stays "" and the video URL stays null.
						case 2:
							try {
								strData = jsonNewsItem.getJSONArray("image")
										.toString();
							} catch (Exception e) {

							}
							try {
								strVideoUrl = jsonNewsItem.getString("video");
							} catch (Exception e) {

							}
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
		}
		return subPageData;
	}

	/**
	 * Maps the type string to a code, for example "link" to 3. Null or unknown strings give -1,
	 * and those hits are skipped.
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
		// The keywords go in the "s" field; a null keyword becomes the text "null" through
		// String.valueOf.
		mParam.put("s", String.valueOf(keywords));
		String jsonSearchRetObject = HttpUtils.sendPost(
				"http://news.example/api/search.php", mParam);

		SubPageContentDataStruct struct = null;
		try {
			struct = parseRet(jsonSearchRetObject);
		} catch (JSONException e) {
			// Only a JSONException is mapped to status 3.
			iRetCode = 3;
		}
		return struct;
	}

	@Override
	protected void onPostExecute(SubPageContentDataStruct gvData) {
		// A cancelled task does not report back.
		if (isCancelled()) {
			return;
		}
		if (context != null && context.get() != null) {
			context.get().notifyChange(gvData, iRetCode);
		}
	}
}
