/*
 * Tests the weather, search and feedback screens against the stub server. Weather shows today from
 * the intent extra at once and fills the following days from the stub in the background. Search
 * validates the keyword, lists hits and opens a hit's news. Feedback requires a signed-in user;
 * once sent, it is stored on the stub and the screen closes.
 */
package com.sydevo.xinhua.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.base.activity.SearchActivity;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.right.activity.FeedbackActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.weather.activity.SmartWeatherActivity;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The screens the right menu opens: weather, search and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		// Signed out at start as well, since the feedback test expects the login prompt first.
		UserInfoDataStruct.getInstance().logoutUser();
	}

	/** The signed-in user is static: leave none behind for other tests. */
	@After
	public void tearDown() {
		UserInfoDataStruct.getInstance().logoutUser();
	}

	private int iconOf(Activity activity, int iId) {
		// Returns the resource id the ImageView's drawable was created from, so icons compare
		// directly with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(iId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void weatherShowsTodayAndTheNextDays() throws Exception {
		// Today's weather travels as a serializable extra and appears without waiting; its two
		// temperatures are shown joined by a slash.
		TodayWeatherDataStruct today = new TodayWeatherDataStruct("多云", "18℃", "27℃", "d1.gif", "n1.gif");
		final Activity activity = Robolectric.buildActivity(SmartWeatherActivity.class,
				new Intent().putExtra("today", today)).setup().get();
		assertEquals("多云", UsersTestUtil.text(activity, R.id.weather_day1_total_desc));
		assertEquals("18℃/27℃", UsersTestUtil.text(activity, R.id.weather_day1_temp_content));

		// Day 4 is among the days loaded in the background, so the test waits for it; forecast
		// days use a tilde between temperatures.
		Wait.until(() -> UsersTestUtil.text(activity, R.id.weather_day4_temp_content).length() > 0);
		assertEquals("25℃~19℃", UsersTestUtil.text(activity, R.id.weather_day2_temp_content));
		// Day and night icons are checked by resource id against the stub's forecast.
		assertEquals(R.drawable.d07, iconOf(activity, R.id.weather_day2_day_weather));
		assertEquals(R.drawable.n02, iconOf(activity, R.id.weather_day2_night_weather));
		assertEquals("29℃~20℃", UsersTestUtil.text(activity, R.id.weather_day4_temp_content));
		assertTrue(UsersTestUtil.text(activity, R.id.weather_day3_weekname).startsWith("星期"));

		activity.findViewById(R.id.weather_back).performClick();
		assertTrue(activity.isFinishing());
	}

	private Activity search(String strKeyword) {
		Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.search_activity_title)).setText(strKeyword);
		activity.findViewById(R.id.search_activity_submit).performClick();
		return activity;
	}

	@Test
	public void searchShowsHitsThatOpenTheirNews() throws Exception {
		search(" ");
		// A keyword that is only a space is rejected with a toast before any request.
		assertEquals("请输入搜索关键字！", ShadowToast.getTextOfLatestToast());

		final Activity activity = search("截图");
		final ListView list = (ListView) activity.findViewById(R.id.search_activity_content);
		Wait.until(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(1, list.getAdapter().getCount());
		// A null view is enough: the listener works from position 0, and the hit opens its news
		// with articleId 1205.
		list.performItemClick(null, 0, 0);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AlbumNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1205, intent.getIntExtra("articleId", 0));
	}

	@Test
	public void searchWithNoMatchShowsNoData() throws Exception {
		final Activity activity = search("没有这个词");
		// The error text lives inside the progress view and must show the no-data string from
		// resources.
		final TextView state = (TextView) activity.findViewById(R.id.search_activity_progress)
				.findViewById(R.id.ui_loadding_state_error);
		final String strNoData = activity.getString(R.string.progress_view_nodata);
		Wait.until(() -> state.isShown() && strNoData.equals(state.getText().toString()));
		assertTrue(state.isShown());
		// The result list stays hidden when nothing matches.
		assertEquals(View.GONE, activity.findViewById(R.id.search_activity_content).getVisibility());
	}

	@Test
	public void feedbackIsSentAndThanked() throws Exception {
		final Activity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((TextView) activity.findViewById(R.id.system_setting_feedback_content)).setText("希望增加公交查询");
		activity.findViewById(R.id.system_setting_feedback_submit).performClick();
		// Not signed in, the submit only prompts for login.
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		// The same screen, still holding the text, is submitted again after signing in.
		UsersTestUtil.loginZhangSan();
		activity.findViewById(R.id.system_setting_feedback_submit).performClick();
		Wait.until(() -> activity.isFinishing());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		// The stub's store must now contain the feedback text.
		assertTrue(StubServer.state().contains("希望增加公交查询"));
	}
}
