/*
 * Stand-in for the ShareSDK sign-in and share service (a platform's signed-in user),
 * written from this app's calls, not the real library. Empty (null) unless the platform is valid.
 */
package cn.sharesdk.framework;

public class PlatformDb {
	private final Platform mPlatform;

	PlatformDb(Platform platform) {
		mPlatform = platform;
	}

	public String getUserId() {
		String[] arrAccount = mPlatform.isValid() ? ShareSDK.getAccount(mPlatform.getName()) : null;
		return arrAccount == null ? null : arrAccount[0];
	}

	public String getUserName() {
		String[] arrAccount = mPlatform.isValid() ? ShareSDK.getAccount(mPlatform.getName()) : null;
		return arrAccount == null ? null : arrAccount[1];
	}
}
