/*
 * Fetches update information over HTTP on a background thread, parses it into a map and compares
 * the server's dotted version with the installed one. Parsing records a result code in a field.
 * onPostExecute then passes that code, together with the map, to the caller on the UI thread. The
 * caller is held through a weak reference, so a screen that has been collected gets no callback.
 */
package com.sydevo.xinhua.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查新版本：服务器版本比当前版本新时返回 1 以及 version、url、description、force；
 * 没有新版本为 0，请求或解析失败为 2、3
 */
public class GetVersionTask extends AsyncTask<Void, Void, Map<String, Object>> {
	private WeakReference<INotifyCommon> context;
	/**
	 * Stays 0 unless parsing sets it to 1, 2 or 3, and it is read only after doInBackground
	 * finishes.
	 */
	private int iRetCode = 0;

	public GetVersionTask(INotifyCommon context) {
		this.context = new WeakReference<INotifyCommon>(context);
	}

	private Map<String, Object> parseRet(String strJsonData) throws JSONException {
		Map<String, Object> mData = new HashMap<String, Object>();
		JSONObject jsonData = new JSONObject(strJsonData);
		// A non-200 code yields a null map with code 2, and a missing key throws JSONException,
		// which doInBackground turns into code 3.
		if (jsonData.getInt("code") != 200) {
			iRetCode = 2;
			return null;
		}
		String strVersion = jsonData.getString("version");
		mData.put("version", strVersion);
		mData.put("url", jsonData.getString("url"));
		mData.put("description", jsonData.getString("description"));
		mData.put("force", jsonData.getInt("force"));
		// The map is returned even when the server version is not newer, so only the code tells
		// the caller whether to offer an update.
		if (compareVersion(strVersion, XinHuaApplication.strVersion) > 0) {
			iRetCode = 1;
		}
		return mData;
	}

	/**
	 * 按点分数字比较版本号，如 1.10.0 > 1.9.2
	 */
	private int compareVersion(String strNew, String strOld) {
		String[] arrNew = strNew.split("\\.");
		String[] arrOld = (strOld == null ? "" : strOld).split("\\.");
		// Missing parts count as 0, so 1.2 equals 1.2.0, while 1.10.0 against 1.9.2 returns 10 - 9
		// = 1 at the second part.
		for (int i = 0; i < Math.max(arrNew.length, arrOld.length); i++) {
			int iNew = i < arrNew.length ? parsePart(arrNew[i]) : 0;
			int iOld = i < arrOld.length ? parsePart(arrOld[i]) : 0;
			if (iNew != iOld) {
				return iNew - iOld;
			}
		}
		return 0;
	}

	private int parsePart(String strPart) {
		try {
			return Integer.parseInt(strPart.trim());
		} catch (NumberFormatException e) {
			// A part that is not numeric, such as a "beta" suffix, compares as 0 rather than
			// failing.
			return 0;
		}
	}

	@Override
	protected Map<String, Object> doInBackground(Void... arg0) {
		try {
			return parseRet(HttpUtils.sendGet(Constants.UPDATE_INFO, ""));
		} catch (JSONException e) {
			iRetCode = 3;
			return null;
		}
	}

	@Override
	protected void onPostExecute(Map<String, Object> mData) {
		// Skips the callback when the task was cancelled or the listener has been collected.
		if (!isCancelled() && context.get() != null) {
			context.get().notifyChange(mData, iRetCode);
		}
	}
}
