/*
 * Tests the right menu both inside MainActivity and as MainIndexRightMenuActivity. Its four rows
 * open search, collect, feedback and settings in that order. The photo opens login or the user
 * center depending on whether someone is signed in, and the weather value opens the weather screen
 * with today's data. The menu's user name is read at creation and again when a login broadcast
 * arrives.
 */
package com.sydevo.xinhua.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.MainIndexRightMenuActivity;
import com.sydevo.xinhua.base.activity.SearchActivity;
import com.sydevo.xinhua.right.activity.CollectActivity;
import com.sydevo.xinhua.right.activity.FeedbackActivity;
import com.sydevo.xinhua.right.activity.SystemSettingActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.activity.UserCenterActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.weather.activity.SmartWeatherActivity;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RightMenuTest {

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		UserInfoDataStruct.getInstance().logoutUser();
	}

	/** The signed-in user is static: leave none behind for other tests. */
	@After
	public void tearDown() {
		UserInfoDataStruct.getInstance().logoutUser();
	}

	@Test
	public void menuRowsPhotoAndWeatherOpenTheirScreens() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The right title image opens the menu before its list is read.
		activity.findViewById(R.id.app_title_right_img).performClick();
		ListView list = (ListView) activity.findViewById(R.id.main_index_right_menu_layout_menu_content);

		TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.row_title);
		assertEquals("搜        索", row.getText().toString());
		// The row's parent background must be a ColorDrawable in the main app colour, or the cast
		// fails.
		assertEquals(activity.getResources().getColor(R.color.app_color_main_1),
				((ColorDrawable) ((android.view.View) row.getParent()).getBackground()).getColor());
		// Adapter positions 0 to 3 map to these screens in this order.
		Class<?>[] screens = { SearchActivity.class, CollectActivity.class, FeedbackActivity.class, SystemSettingActivity.class };
		for (int i = 0; i < screens.length; i++) {
			list.performItemClick(null, i, i);
			// Each getNextStartedActivity call removes the intent, so every row is checked against
			// its own click.
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}

		assertEquals("立即登录", UsersTestUtil.text(activity, R.id.right_menu_user_name));
		activity.findViewById(R.id.right_menu_user_photo).performClick();
		// Signed out, the photo leads to login.
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		UsersTestUtil.loginZhangSan();
		// The login broadcast, delivered once the looper idles, is what the menu reacts to before
		// the name is read again.
		activity.sendBroadcast(new Intent("com.sydevo.xinhua.login"));
		ShadowLooper.idleMainLooper();
		assertEquals("张三", UsersTestUtil.text(activity, R.id.right_menu_user_name));
		activity.findViewById(R.id.right_menu_user_photo).performClick();
		assertEquals(UserCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The weather value is fetched from the stub in the background, so the test waits for it.
		Wait.until(() -> "18℃/27℃".equals(UsersTestUtil.text(activity, R.id.main_index_right_menu_weather_value)));
		activity.findViewById(R.id.main_index_right_menu_weather_value).performClick();
		Intent weather = shadowOf(activity).getNextStartedActivity();
		assertEquals(SmartWeatherActivity.class.getName(), weather.getComponent().getClassName());
		// Today's weather is handed over as the serializable "today" extra.
		assertEquals("多云", ((TodayWeatherDataStruct) weather.getSerializableExtra("today")).strDesc);
	}

	@Test
	public void menuShowsTheUserAlreadySignedIn() throws Exception {
		UsersTestUtil.loginZhangSan();
		// Built after signing in, so the menu reads the user at creation and needs no broadcast.
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("张三", UsersTestUtil.text(activity, R.id.right_menu_user_name));
	}

	@Test
	public void menuScreenOpensAndCloses() throws Exception {
		Activity activity = Robolectric.buildActivity(MainIndexRightMenuActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.main_index_right_menu_layout_menu_content);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("立即登录", UsersTestUtil.text(activity, R.id.right_menu_user_name));

		// This screen uses the user_center_back view to close itself.
		activity.findViewById(R.id.user_center_back).performClick();
		assertTrue(activity.isFinishing());
	}
}
