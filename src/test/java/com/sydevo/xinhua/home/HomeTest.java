/*
 * Starts MainActivity in Robolectric against the stub server and checks the home screen: the
 * title, nine tiles and the news list of channel 667. The start also registers push and sends its
 * token to the server, and checks the version without showing a dialog. Other tests cover a failed
 * channel load with retry from the error view, and a back press that needs a second press to exit.
 * setUp resets the server before each test, since one test replaces its channels.
 */
package com.sydevo.xinhua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.utils.BasicCache;
import com.sydevo.xinhua.utils.Constants;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen as MainActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() throws Exception {
		StubServer.reset();
	}

	@Test
	public void startShowsTitleTilesAndChannel667News() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("大美南雄", ((TextView) activity.findViewById(R.id.app_title_text)).getText().toString());
		int[] tiles = { R.id.sub_menu1_content, R.id.sub_menu2_content, R.id.sub_menu3_content, R.id.sub_menu4_content,
				R.id.sub_menu5_content, R.id.sub_menu6_content, R.id.sub_menu7_content, R.id.sub_menu8_content,
				R.id.sub_menu9_content };
		for (int id : tiles) {
			assertTrue(activity.findViewById(id).isShown());
		}
		final ListView list = (ListView) activity.findViewById(R.id.sub_page_content_fragment_list);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.isShown() && list.getAdapter() != null;
			}
		});
		// header row, banner row, then the 20 newest articles of channel 667
		assertEquals(22, list.getAdapter().getCount());
		assertEquals("南雄至韶关城际公交开通", ((NewsItemDataStruct) list.getAdapter().getItem(2)).strTitle);
		// getView builds the row so the title that the row layout shows can be checked, and not
		// only the data item.
		View row = list.getAdapter().getView(3, null, list);
		assertEquals("南雄市开展禁毒宣传月活动",
				((TextView) row.findViewById(R.id.gov_main_content_open_list_item_title)).getText().toString());
		// push registered and its token reached register_device.php; the version is not newer: no dialog
		final String strToken = BasicCache.getInstance(activity).ReadSharedPreferences(Constants.CACHE_USER_TOKEN);
		assertFalse(strToken.isEmpty());
		Wait.until(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return StubServer.state().contains(strToken);
			}
		});
		// No alert dialog appears because the version check finds no newer version.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void failedLoadShowsErrorAndRetryLoads() throws Exception {
		// the server no longer knows channel 667: it answers code 404
		StubServer.set("{\"channels\": []}");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final TextView tvState = (TextView) activity.findViewById(R.id.ui_loadding_state_error);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return tvState.isShown();
			}
		});
		assertEquals("加载失败，点击重试", tvState.getText().toString());
		// The server data is restored before the tap, so the retry loads successfully and the
		// progress view is hidden again.
		StubServer.reset();
		tvState.performClick();
		final ListView list = (ListView) activity.findViewById(R.id.sub_page_content_fragment_list);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.isShown() && list.getAdapter() != null;
			}
		});
		assertFalse(activity.findViewById(R.id.sub_page_content_fragment_progress).isShown());
	}

	@Test
	public void backTwiceFinishes() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the exit toast. A second press right after it, with no
		// time passing, finishes the activity.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
	}
}
