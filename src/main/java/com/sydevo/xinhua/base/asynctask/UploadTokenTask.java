/*
 * Registers the device token with the server as an Android device in the background, then calls
 * the INotifyCommon listener. The server's reply is ignored, so the listener always receives a
 * null map and the code -1.
 */
package com.sydevo.xinhua.base.asynctask;

import android.os.AsyncTask;

import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.utils.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class UploadTokenTask extends AsyncTask<Void, Void, Map<String, Object>> {
	
	private WeakReference<INotifyCommon> context;
	/**
	 * Nothing assigns this field after initialization, so it stays -1.
	 */
	private int RET_CODE = -1;

	private String strToken;
	
	public UploadTokenTask(INotifyCommon context, String strToken) {
		this.context = new WeakReference<INotifyCommon>(context);
		this.strToken = strToken;
	}

	@Override
	protected Map<String, Object> doInBackground(Void... arg0) {
		Map<String, String> mParam = new HashMap<String, String>();
		mParam.put("deviceType", "android");
		mParam.put("deviceToken", strToken);
		HttpUtils.sendPost("http://news.example/api/register_device.php", mParam);
		// The reply from sendPost is not kept.
		return null;
	}

	@Override
	protected void onPostExecute(Map<String, Object> mData) {
		// The reference is created in the constructor, so only the referent needs a null check.
		if (context.get() != null) {
			context.get().notifyChange(mData, RET_CODE);
		}
	}
}
