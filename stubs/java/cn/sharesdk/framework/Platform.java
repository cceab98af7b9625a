/*
 * Stand-in for the ShareSDK sign-in and share service (one platform), written from this app's
 * calls, not the real library. It has no account of its own: it signs in and shares only with an
 * account given through ShareSDK.setAccount; otherwise the listener gets onError. Listener calls are posted on the main looper.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	private static final int ACTION_USER_INFOR = 2;
	private static final int ACTION_SHARE = 3;

	private final String strName;
	private final PlatformDb mDb;
	private PlatformActionListener mListener;

	Platform(String strName) {
		this.strName = strName;
		this.mDb = new PlatformDb(this);
	}

	public String getName() {
		return strName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	/** 有账号时有效 */
	public boolean isValid() {
		return ShareSDK.getAccount(strName) != null;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/** 登录并取用户信息；结果里有 "id" 和 "nickname" */
	public void showUser(String strAccount) {
		String[] arrAccount = ShareSDK.getAccount(strName);
		if (arrAccount == null) {
			postError(ACTION_USER_INFOR);
			return;
		}
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", arrAccount[0]);
		res.put("nickname", arrAccount[1]);
		postComplete(ACTION_USER_INFOR, res);
	}

	public void share(ShareParams params) {
		if (ShareSDK.getAccount(strName) == null) {
			postError(ACTION_SHARE);
			return;
		}
		ShareSDK.recordShare(strName, params);
		postComplete(ACTION_SHARE, new HashMap<String, Object>());
	}

	private void postComplete(final int iAction, final HashMap<String, Object> res) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Platform.this, iAction, res);
			}
		});
	}

	private void postError(final int iAction) {
		final PlatformActionListener listener = mListener;
		if (listener == null) {
			return;
		}
		final Throwable t = new Throwable("no account for " + strName);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onError(Platform.this, iAction, t);
			}
		});
	}

	/** 分享内容 */
	public static class ShareParams {
		private String strTitle;
		private String strTitleUrl;
		private String strText;
		private String strImageUrl;
		private String strUrl;

		public void setTitle(String strTitle) {
			this.strTitle = strTitle;
		}

		public void setTitleUrl(String strTitleUrl) {
			this.strTitleUrl = strTitleUrl;
		}

		public void setText(String strText) {
			this.strText = strText;
		}

		public void setImageUrl(String strImageUrl) {
			this.strImageUrl = strImageUrl;
		}

		public void setUrl(String strUrl) {
			this.strUrl = strUrl;
		}

		public String getTitle() {
			return strTitle;
		}

		public String getText() {
			return strText;
		}

		public String getUrl() {
			return strUrl;
		}
	}
}
