package com.sydevo.xinhua.users;

import android.app.Activity;
import android.widget.TextView;

import com.sydevo.xinhua.user.bean.UserInfoDataStruct;

import com.sydevo.xinhua.testutil.Wait;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowToast;

/** Waiting for the app's background work, and the users the stub server knows (stubs/server/data.py). */
final class UsersTestUtil {

	private UsersTestUtil() {
	}

	static void waitForToast(final String strText) throws Exception {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return strText.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static String text(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	/** Signs in the stub's user zhangsan (id 1) the way a login does. */
	static void loginZhangSan() {
		UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
		userInfo.loginUser(1, "token-zhangsan");
		userInfo.setUserInfo("self", "张三", "张三", "13800000001", "zhangsan@example.com",
				"http://img.news.example/avatar1.png", "男");
	}
}
