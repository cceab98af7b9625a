/*
 * Stand-in for the ShareSDK sign-in and share service (listener of a platform action),
 * written from this app's calls, not the real library.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int iAction, HashMap<String, Object> res);

	void onError(Platform platform, int iAction, Throwable t);

	void onCancel(Platform platform, int iAction);
}
