/*
 * Checks the section screens and their tiles. Each tile click must start a detail screen whose
 * intent carries the expected class, "title" extra and "channel" number, and a channel list must
 * load its rows from the stub server. MainActivity.showPage is also checked: it must place the
 * matching fragment in content_frame, set the title bar and flip the sliding menu on each call.
 * titled() builds intents the way the screens expect them, and assertOpens() clicks a view and
 * inspects the intent that click started.
 */
package com.sydevo.xinhua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.gov.fragment.GovMainContainerFragment;
import com.sydevo.xinhua.people.activity.PeopleDetailContentActivity;
import com.sydevo.xinhua.people.activity.PeopleMainActivity;
import com.sydevo.xinhua.people.fragment.PeopleMainFragment;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.travel.activity.TravelMainActivity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
	@Before
	public void setUp() throws Exception {
		StubServer.reset();
	}

	private static Intent titled(Class<?> cls, String strTitle) {
		// The component uses the application package com.sydevo.nanxiong, which differs from the
		// Java package of the activity classes.
		return new Intent().setClassName("com.sydevo.nanxiong", cls.getName()).putExtra("title", strTitle);
	}

	private static void assertOpens(Activity activity, int iViewId, Class<?> cls, String strTitle, int iChannel) {
		activity.findViewById(iViewId).performClick();
		// getNextStartedActivity removes the intent it returns, so each check sees only what its
		// own click started; if nothing started, the null intent makes the next line throw and the
		// test fails.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		assertEquals(strTitle, intent.getStringExtra("title"));
		// A missing channel extra reads as 0, so it fails any nonzero expected channel.
		assertEquals(iChannel, intent.getIntExtra("channel", 0));
	}

	private static String title(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	@Test
	public void hotlineTileListsChannel688() throws Exception {
		Activity people = Robolectric.buildActivity(PeopleMainActivity.class,
				titled(PeopleMainActivity.class, "便民服务")).setup().get();
		assertEquals("便民服务", title(people, R.id.app_title_activity_text));
		assertOpens(people, R.id.people_service_1, PeopleDetailContentActivity.class, "热线电话", 688);

		Intent intent = titled(PeopleDetailContentActivity.class, "热线电话").putExtra("channel", 688);
		Activity list = Robolectric.buildActivity(PeopleDetailContentActivity.class, intent).setup().get();
		final ListView lvList = (ListView) list.findViewById(R.id.people_detail_content_activity_list);
		final View pgView = list.findViewById(R.id.people_detail_content_activity_progress);
		// The adapter is set only after the background load from the stub completes.
		Wait.until(() -> lvList.getAdapter() != null);
		assertFalse(pgView.isShown());
		assertEquals(10, lvList.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row to read the first entry from.
		View row = lvList.getAdapter().getView(0, null, lvList);
		assertEquals("报警求助", ((TextView) row.findViewById(R.id.people_detail_content_list_item_title)).getText().toString());
		assertEquals("110", ((TextView) row.findViewById(R.id.people_detail_content_list_item_desc)).getText().toString());
	}

	@Test
	public void travelTileOpensItsChannelAndBackCloses() throws Exception {
		Activity travel = Robolectric.buildActivity(TravelMainActivity.class,
				titled(TravelMainActivity.class, "畅游南雄")).setup().get();
		assertEquals("畅游南雄", title(travel, R.id.app_title_activity_text));
		assertOpens(travel, R.id.travel_main_4, SubPageContentActivity.class, "酒店住宿", 700);
		// The left title image acts as back and finishes the screen.
		travel.findViewById(R.id.app_title_activity_left_img).performClick();
		assertTrue(travel.isFinishing());
	}

	@Test
	public void governmentTabsAndTileOpenChannel() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.showPage(2, "政务公开");
		// Idling runs the posted fragment transaction, so the government page's views exist before
		// they are clicked.
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.gov_main_content_title_online).performClick();
		ShadowLooper.idleMainLooper();
		// The online tab shows the email view and hides the open-information tiles; switching back
		// to the open tab makes them clickable again.
		assertTrue(main.findViewById(R.id.gov_active_email).isShown());
		assertFalse(main.findViewById(R.id.gov_open_1).isShown());
		main.findViewById(R.id.gov_main_content_title_open).performClick();
		ShadowLooper.idleMainLooper();
		assertOpens(main, R.id.gov_open_4, SubPageContentActivity.class, "财政信息", 677);
	}

	@Test
	public void showPageSwitchesToPeopleAndGovernment() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SlidingMenu menu = main.getSlidingMenu();
		// Recorded first because showPage toggles the menu: after one call it must be the
		// opposite, and after a second call back to this value.
		boolean bMenu = menu.isMenuShowing();

		main.showPage(3, "便民服务");
		ShadowLooper.idleMainLooper();
		Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(page instanceof PeopleMainFragment);
		assertTrue(main.findViewById(R.id.people_service_1).isShown());
		assertEquals("便民服务", title(main, R.id.app_title_text));
		assertEquals(!bMenu, menu.isMenuShowing());

		main.showPage(2, "政务公开");
		ShadowLooper.idleMainLooper();
		page = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		assertTrue(page instanceof GovMainContainerFragment);
		assertTrue(main.findViewById(R.id.gov_open_1).isShown());
		assertEquals("政务公开", title(main, R.id.app_title_text));
		assertEquals(bMenu, menu.isMenuShowing());
	}
}
