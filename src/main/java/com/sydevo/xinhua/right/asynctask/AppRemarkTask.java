/*
 * Submits an app rating (device, star rank, title and detail) with the current user's id and
 * token. The server's "code" goes to a weakly held INotifyCommon. doInBackground sets iRetCode and
 * returns an empty map, which onPostExecute passes on unchanged.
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
 * 提交应用评分。The listener gets the server's "code" (200 = done), or 3 when the answer is
 * not JSON.
 */
public class AppRemarkTask extends AsyncTask<Void, Void, Map<String, Object>>
{
	private WeakReference<INotifyCommon> context;
	/**
	 * Starts at 3 and is replaced by the server's code. A JSON error or a missing "code" therefore
	 * leaves the caller with 3.
	 */
	private int iRetCode = 3;
	private String strTitle;
	private String strDetail;
	private String strStar;
	private String strDevice;
	
	public AppRemarkTask(INotifyCommon context, String strTitle, String strDetail, String strStar, String strDevice)
	{
		this.context = new WeakReference<INotifyCommon>(context);
		this.strTitle = strTitle;
		this.strDetail = strDetail;
		this.strStar = strStar;
		this.strDevice = strDevice;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... arg0)
	{
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("userID", String.valueOf(userInfo.iUserId));
		// String.valueOf turns a null token into the text "null" rather than a null parameter.
		mParam.put("loginToken", String.valueOf(userInfo.strToken));
		mParam.put("userDevice", strDevice);
		mParam.put("rank", strStar);
		mParam.put("rankTitle", strTitle);
		mParam.put("rankDetail", strDetail);
		String strRet = HttpUtils.sendPost(Constants.APP_RANK, mParam);
		Map<String, Object> mData = new HashMap<String, Object>();
		try
		{
			// A successful reply gives 200. Any other server code is passed on as is, so a server
			// code of 3 looks the same as a parse failure.
			iRetCode = new JSONObject(strRet).getInt("code");
		}
		catch (JSONException e)
		{
			iRetCode = 3;
		}
		return mData;
	}

	@Override
	protected void onPostExecute(Map<String, Object> mData)
	{
		if (isCancelled())
		{
			return;
		}
		// Notifies only while the listener is still reachable.
		if (context != null && context.get() != null)
		{
			context.get().notifyChange(mData, iRetCode);
		}
	}
}
