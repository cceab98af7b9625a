/*
 * Posts feedback text with the current user's id and token, and hands the server's "code" to a
 * weakly held INotifyCommon on the UI thread. The result map passed along is always empty.
 */
package com.sydevo.xinhua.right.asynctask;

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
 * 提交意见反馈 (带当前用户的 id 和 token)。回调的 resultCode 是服务端的 code：200 为成功；返回不是 JSON 时为 3。
 */
public class UploadFeedbackTask extends AsyncTask<Void, Void, Map<String, Object>> {

	private WeakReference<INotifyCommon> context;
	private int iRetCode = 3;
	private String strContent;

	public UploadFeedbackTask(INotifyCommon context, String strContent) {
		this.context = new WeakReference<INotifyCommon>(context);
		this.strContent = strContent;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... params) {
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("userID", String.valueOf(userInfo.iUserId));
		// A null token is sent as an empty string, whereas AppRemarkTask sends the text "null".
		mParam.put("loginToken", userInfo.strToken == null ? "" : userInfo.strToken);
		mParam.put("content", strContent);
		try {
			// If the reply is not JSON or lacks "code", JSONException is caught below and 3 is
			// reported.
			iRetCode = new JSONObject(HttpUtils.sendPost(Constants.FEEDBACK, mParam)).getInt("code");
		} catch (JSONException e) {
			iRetCode = 3;
		}
		return new HashMap<String, Object>();
	}

	@Override
	protected void onPostExecute(Map<String, Object> mData) {
		if (!isCancelled() && context != null && context.get() != null) {
			context.get().notifyChange(mData, iRetCode);
		}
	}
}
