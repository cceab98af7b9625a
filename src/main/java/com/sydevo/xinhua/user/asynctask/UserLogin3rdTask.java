/*
 * Posts a platform name, open id, nickname and device token to the third-party login endpoint in
 * the background and reports the parsed reply to a listener. It reuses UserLoginTask.parseUser, so
 * iRetCode follows the same codes: 1 for parsed, 2 for a reply code other than 200 and 3 for a
 * reply that is not JSON. The listener is held weakly and is skipped if it has been collected or
 * the task was cancelled.
 */
package com.sydevo.xinhua.user.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.Constants;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 第三方登录：服务端按平台和 openID 找到或新建用户，返回与 UserLoginTask 相同的 map。
 */
public class UserLogin3rdTask extends AsyncTask<Void, Void, Map<String, Object>> {

	private WeakReference<INotifyCommon> context;
	private int iRetCode = 1;
	private String strPlatform;
	private String strUserId;
	private String strUserNick;
	private String strToken;

	public UserLogin3rdTask(INotifyCommon context, String strPlatform, String strUserId, String strUserNick, String strToken) {
		this.context = new WeakReference<INotifyCommon>(context);
		this.strPlatform = strPlatform;
		this.strUserId = strUserId;
		this.strUserNick = strUserNick;
		this.strToken = strToken;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("platform", strPlatform);
		mParam.put("openID", strUserId);
		// A null nickname or token is sent as an empty string, so the form always carries these
		// keys.
		mParam.put("nickName", strUserNick == null ? "" : strUserNick);
		mParam.put("deviceToken", strToken == null ? "" : strToken);
		Map<String, Object> mUser = null;
		try {
			mUser = UserLoginTask.parseUser(HttpUtils.sendPost(Constants.USER_LOGIN_3RD_URL, mParam));
			if (mUser == null) {
				iRetCode = 2;
			}
		} catch (JSONException e) {
			iRetCode = 3;
		}
		return mUser;
	}

	@Override
	protected void onPostExecute(Map<String, Object> mUser) {
		if (!isCancelled() && context != null && context.get() != null) {
			context.get().notifyChange(mUser, iRetCode);
		}
	}
}
