/*
 * Sends the user name, password and device token as a form POST in the background, parses the JSON
 * reply and passes the map and a result code to the listener on the main thread. parseUser is
 * shared with UserLogin3rdTask. iRetCode starts at 1 and is changed only in doInBackground, which
 * runs before onPostExecute reads it.
 */
package com.sydevo.xinhua.user.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录。iRetCode 1 成功 (map 里 status 1 为登录成功，0 时带 message)，2 服务端 code 不是 200，3 返回不是 JSON。
 */
public class UserLoginTask extends AsyncTask<Void, Void, Map<String, Object>> {

	private WeakReference<INotifyCommon> context;
	private int iRetCode = 1;
	private String strUserName;
	private String strUserPass;
	private String strToken;

	public UserLoginTask(INotifyCommon context, String strUserName, String strUserPass, String strToken) {
		this.context = new WeakReference<INotifyCommon>(context);
		this.strUserName = strUserName;
		this.strUserPass = strUserPass;
		this.strToken = strToken;
	}

	/**
	 * 解析登录结果：code 不是 200 时返回 null，其余字段原样放入 map。
	 */
	static Map<String, Object> parseUser(String strJsonData) throws JSONException {
		JSONObject jsonData = new JSONObject(strJsonData);
		// getInt throws JSONException when code is missing or not numeric, and the caller counts
		// that as result code 3.
		if (jsonData.getInt("code") != 200) {
			return null;
		}
		Map<String, Object> mUser = new HashMap<String, Object>();
		// Copies every top-level key, code included, with values kept as org.json parsed them; for
		// example, a nested object stays a JSONObject.
		Iterator<String> keys = jsonData.keys();
		while (keys.hasNext()) {
			String strKey = keys.next();
			mUser.put(strKey, jsonData.get(strKey));
		}
		return mUser;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("userName", strUserName);
		mParam.put("userPass", strUserPass);
		mParam.put("deviceToken", strToken == null ? "" : strToken);
		Map<String, Object> mUser = null;
		try {
			mUser = parseUser(HttpUtils.sendPost(Constants.USER_LOGIN_URL, mParam));
			if (mUser == null) {
				iRetCode = 2;
			}
		} catch (JSONException e) {
			// HttpUtils returns error text instead of throwing on a failed request, so network
			// failures end up here as invalid JSON.
			iRetCode = 3;
		}
		return mUser;
	}

	@Override
	protected void onPostExecute(Map<String, Object> mUser) {
		// Nothing is delivered when the task was cancelled or the listener has been collected.
		if (!isCancelled() && context != null && context.get() != null) {
			context.get().notifyChange(mUser, iRetCode);
		}
	}
}
