/*
 * Tests sign-in and sign-out against the stub server: password login, empty and wrong input,
 * third-party login through ShareSDK accounts, automatic login from stored credentials at start,
 * and logout from the user center. A successful login must set the UserInfoDataStruct singleton,
 * write source, name and password into BasicCache, and send the login broadcast. setUp resets the
 * stub, removes ShareSDK accounts and signs out, so each test starts with nobody signed in.
 */
package com.sydevo.xinhua.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.activity.UserCenterActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.Constants;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private BasicCache cache;
	/**
	 * The same singleton the app updates; reading its fields shows what a login stored.
	 */
	private UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		// With no accounts, a third-party login fails unless the test adds one.
		ShareSDK.clearAccounts();
		userInfo.logoutUser();
		cache = BasicCache.getInstance(RuntimeEnvironment.getApplication());
	}

	/** The signed-in user is static: leave none behind for other tests. */
	@After
	public void tearDown() {
		UserInfoDataStruct.getInstance().logoutUser();
		ShareSDK.clearAccounts();
	}

	private Activity loginWith(String strName, String strPass) {
		Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.login_user_name)).setText(strName);
		((EditText) activity.findViewById(R.id.login_user_pass)).setText(strPass);
		activity.findViewById(R.id.login_btn).performClick();
		return activity;
	}

	private boolean broadcastSent(String strAction) {
		List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the latest broadcast counts, so a later unrelated broadcast makes this false.
		return !intents.isEmpty() && strAction.equals(intents.get(intents.size() - 1).getAction());
	}

	@Test
	public void goodPasswordLogsInStoresAndReturns() throws Exception {
		final Activity activity = loginWith("zhangsan", "123456");
		Wait.until(() -> activity.isFinishing());

		// The result must be set before finishing so the caller sees RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(1, userInfo.iUserId);
		assertEquals("张三", userInfo.strNickName);
		assertEquals("self", cache.ReadSharedPreferences(Constants.CACHE_USER_SOURCE));
		assertEquals("zhangsan", cache.ReadSharedPreferences(Constants.CACHE_USER_NAME));
		assertEquals("123456", cache.ReadSharedPreferences(Constants.CACHE_USER_PASS));
		assertTrue(broadcastSent("com.sydevo.xinhua.login"));
	}

	@Test
	public void badPasswordOrEmptyFieldIsTold() throws Exception {
		Activity activity = loginWith("zhangsan", "");
		// Checked without waiting: the empty password is rejected on the spot, before any request.
		assertEquals("请输入用户名和密码！", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.login_user_pass)).setText("wrong");
		activity.findViewById(R.id.login_btn).performClick();
		UsersTestUtil.waitForToast("用户名或密码错误");
		// The wrong password leaves the screen open and nobody signed in.
		assertFalse(activity.isFinishing());
		assertFalse(userInfo.isLogin());
	}

	@Test
	public void thirdPartyLoginGoesThroughItsPlatform() throws Exception {
		final Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		activity.findViewById(R.id.login_user_wechat).performClick();
		// No WeChat account was set, so authorization fails and nobody is signed in.
		UsersTestUtil.waitForToast("授权失败！");
		assertFalse(userInfo.isLogin());

		// With a QQ account present, the stub maps it to user 3, and the stored source is the
		// platform name.
		ShareSDK.setAccount("QQ", "qq-10001", "QQ用户王五");
		activity.findViewById(R.id.login_user_qq).performClick();
		Wait.until(() -> activity.isFinishing());
		assertEquals(3, userInfo.iUserId);
		assertEquals("QQ用户王五", userInfo.strNickName);
		assertEquals("QQ", cache.ReadSharedPreferences(Constants.CACHE_USER_SOURCE));
	}

	@Test
	public void storedCredentialsLogInAtStart() throws Exception {
		// Credentials are written as a previous password login would leave them. MainActivity
		// reads them at start and signs in, welcoming the user by nickname.
		cache.WriteSharedPreferences(Constants.CACHE_USER_SOURCE, "self");
		cache.WriteSharedPreferences(Constants.CACHE_USER_NAME, "lisi");
		cache.WriteSharedPreferences(Constants.CACHE_USER_PASS, "654321");
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

		UsersTestUtil.waitForToast("李四,欢迎回来");
		assertEquals(2, userInfo.iUserId);
		assertEquals("李四", UsersTestUtil.text(activity, R.id.right_menu_user_name));
	}

	@Test
	public void logoutClearsTheUserAndCloses() throws Exception {
		UsersTestUtil.loginZhangSan();
		// Stored so the logout can be seen clearing the password to an empty string.
		cache.WriteSharedPreferences(Constants.CACHE_USER_SOURCE, "self");
		cache.WriteSharedPreferences(Constants.CACHE_USER_PASS, "123456");
		Activity activity = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
		assertEquals("张三", UsersTestUtil.text(activity, R.id.user_center_nickname));
		LinearLayout details = (LinearLayout) activity.findViewById(R.id.user_center_detail);
		// The third detail row holds the phone number.
		TextView phone = (TextView) details.getChildAt(2).findViewById(R.id.user_center_detail_item_value);
		assertEquals("13800000001", phone.getText().toString());

		activity.findViewById(R.id.user_center_logout).performClick();
		// Logout completes synchronously: everything is checked right after the click, with no
		// waiting.
		assertFalse(userInfo.isLogin());
		assertEquals("", cache.ReadSharedPreferences(Constants.CACHE_USER_PASS));
		assertTrue(broadcastSent("com.sydevo.xinhua.logout"));
		assertTrue(activity.isFinishing());
	}
}
