/*
 * Drives the app-rating screen under Robolectric against the stub server. rate() signs in user 1
 * with a given token, picks four stars, fills title and detail, and submits. One test expects the
 * rating stored on the stub and the screen closed. The other expects a refused token to leave the
 * screen open with its text, and the stored ratings unchanged.
 */
package com.sydevo.xinhua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.right.activity.AppRemarkActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppRemarkTest {
	@Before
	public void setUp() throws Exception {
		StubServer.reset();
	}

	@After
	public void tearDown() {
		// The signed-in user lives in a singleton, so logging out here keeps the next test from
		// starting signed in.
		UserInfoDataStruct.getInstance().logoutUser();
	}

	private Activity rate(String strToken) {
		UserInfoDataStruct.getInstance().loginUser(1, strToken);
		Activity activity = Robolectric.buildActivity(AppRemarkActivity.class).setup().get();
		// The fourth star is what the first test later reads back as star 4.
		activity.findViewById(R.id.app_remark_star_4).performClick();
		((EditText) activity.findViewById(R.id.app_remark_title)).setText("好用");
		((EditText) activity.findViewById(R.id.app_remark_detail)).setText("新闻很及时");
		activity.findViewById(R.id.app_remark_submit).performClick();
		return activity;
	}

	private JSONArray ratings() throws Exception {
		return new JSONObject(StubServer.state()).getJSONArray("ratings");
	}

	@Test
	public void ratingIsSentAndScreenCloses() throws Exception {
		final Activity activity = rate("token-zhangsan");
		Wait.until(() -> activity.isFinishing());
		assertEquals("评分成功！", ShadowToast.getTextOfLatestToast());
		// Each ratings() call fetches the stub's state again; the last entry is the one just
		// submitted.
		JSONObject rating = ratings().getJSONObject(ratings().length() - 1);
		assertEquals(1, rating.getInt("userid"));
		assertEquals(4, rating.getInt("star"));
		assertEquals("好用", rating.getString("title"));
		assertEquals("新闻很及时", rating.getString("content"));
		assertEquals(android.os.Build.MODEL, rating.getString("device"));
	}

	@Test
	public void refusedRatingKeepsScreenOpen() throws Exception {
		// Counted before submitting, so the refused request can be shown to add no entry.
		final int iBefore = ratings().length();
		final Activity activity = rate("stale-token");
		Wait.until(() -> "提交失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		assertEquals(iBefore, ratings().length());
		assertTrue(((EditText) activity.findViewById(R.id.app_remark_title)).getText().length() > 0);
	}
}
