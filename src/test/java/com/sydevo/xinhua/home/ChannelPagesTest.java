/*
 * Exercises the channel screens in Robolectric against the stub server: home tiles that open
 * tabbed pages, channel lists with refresh and load-more, the banner, the ad, and the tip-off and
 * feedback entries. Helpers open a page from a tile, a channel id or a data string, find the
 * XListView currently shown by walking the view tree, and count rows without list headers and
 * footers. Row clicks are checked through the intent that the page starts next. One test builds
 * adapters by hand to pin how home and channel lists number their rows.
 */
package com.sydevo.xinhua.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.MainActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.activity.SubPageContentActivity2;
import com.sydevo.xinhua.base.adapter.IndexPageContentAdapter;
import com.sydevo.xinhua.base.adapter.SubPageContentAdapter;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.right.activity.FeedbackActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.ui.XListView;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.x5.X5WebView;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Tiles, tabs, channel lists, the banner and the ad. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {
	@Before
	public void setUp() throws Exception {
		// Some tests add articles or feedback to the server state, so it is restored before each
		// test.
		StubServer.reset();
	}

	/**
	 * A depth-first walk that returns the first XListView that is actually shown, so a tab's
	 * hidden list is skipped; it returns null when none is shown.
	 */
	private static XListView shownList(View view) {
		if (view instanceof XListView && view.isShown()) {
			return (XListView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				XListView found = shownList(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Waits for the shown channel list and returns it. */
	private static XListView loadedList(final Activity activity) throws Exception {
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				XListView list = shownList(activity.getWindow().getDecorView());
				return list != null && list.getAdapter() != null;
			}
		});
		return shownList(activity.getWindow().getDecorView());
	}

	/**
	 * Adapter count minus list headers and footers. For example, 23 adapter entries with one
	 * header and one footer give 21 rows: the banner row and 20 news.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Positions count the list header at 0, so position 1 is the first data row.
	 */
	private static String newsTitle(ListView list, int iPosition) {
		return ((NewsItemDataStruct) list.getItemAtPosition(iPosition)).strTitle;
	}

	/** Clicks a home tile and starts the page it asks for. */
	private static <T extends Activity> T openTile(MainActivity main, int iTile, Class<T> cls) {
		main.findViewById(iTile).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static SubPageContentActivity openChannel(String strTitle, int iChannel) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageContentActivity.class)
				.putExtra("title", strTitle).putExtra("channel", iChannel);
		return Robolectric.buildActivity(SubPageContentActivity.class, intent).setup().get();
	}

	/** Opens a page of the given titles ({title, data} rows), as a tile does. */
	private static SubPageContentActivity2 openTitles(String strTitle, String strData) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubPageContentActivity2.class)
				.putExtra("title", strTitle).putExtra("data", strData);
		return Robolectric.buildActivity(SubPageContentActivity2.class, intent).setup().get();
	}

	/** Pulls the list down from its top, as a finger does to refresh. */
	private static void pullDown(ListView list) {
		// Every event carries the same timestamp, so the gesture depends on the distances moved
		// and not on timing.
		long lNow = SystemClock.uptimeMillis();
		// Goes down at y=50, then nine moves from y=100 to y=500 in steps of 50, then up at y=500:
		// a 450 pixel pull from the top.
		list.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 500; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	private static Intent clickRow(Activity activity, ListView list, int iPosition) {
		// A null view and the position passed as id call the list's item click handler exactly as
		// a tap on that row would.
		list.performItemClick(null, iPosition, iPosition);
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String tabTitles(ViewGroup tabs) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Joins the tab labels with single spaces; the trim removes the trailing space after
			// the last label.
			sb.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
		}
		return sb.toString().trim();
	}

	@Test
	public void tileOpensItsTabsAndSwitchesThem() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SubPageContentActivity2 page = openTile(main, R.id.sub_menu8_content, SubPageContentActivity2.class);
		assertEquals("走进南雄", ((TextView) page.findViewById(R.id.app_title_activity_text)).getText().toString());
		ViewGroup tabs = (ViewGroup) page.findViewById(R.id.first_level_title_divider_content);
		assertEquals("南雄概况 人文南雄 民俗风情 南雄风光", tabTitles(tabs));
		XListView first = loadedList(page);
		assertEquals("南雄人口与民族", newsTitle(first, 1));

		// Switching tabs hides the first list, and idling the main looper lets the switch finish
		// before the shown list is searched again.
		tabs.getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(first.isShown());
		XListView second = loadedList(page);
		assertEquals("南雄方言趣谈", newsTitle(second, 1));

		// back to the first tab: its page was kept, not loaded again
		tabs.getChildAt(0).performClick();
		ShadowLooper.idleMainLooper();
		assertSame(first, shownList(page.getWindow().getDecorView()));
	}

	@Test
	public void tilesDataStringsParseIntoTabsAndContent() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		int[] tiles = { R.id.sub_menu1_content, R.id.sub_menu2_content, R.id.sub_menu3_content, R.id.sub_menu5_content };
		String[] titles = { "南雄要闻 视频新闻", "信息公开 政民互动", "招商引资 企业之窗", "中国网事 新华社发布" };
		SubPageContentActivity2[] pages = new SubPageContentActivity2[tiles.length];
		for (int i = 0; i < tiles.length; i++) {
			pages[i] = openTile(main, tiles[i], SubPageContentActivity2.class);
			assertEquals(titles[i], tabTitles((ViewGroup) pages[i].findViewById(R.id.first_level_title_divider_content)));
		}
		// type 1 → channel list, type 6 → government tiles, type 0 → web page of the url
		assertEquals("南雄要闻：珠玑古巷迎来寻根问祖高峰（22）", newsTitle(loadedList(pages[0]), 2));
		assertTrue(pages[1].findViewById(R.id.gov_open_1).isShown());
		X5WebView web = (X5WebView) pages[3].findViewById(R.id.sub_page_webview_content);
		assertTrue(web.getUrl().startsWith("http://www.zhongguowangshi.com/api/open/List.aspx"));
	}

	@Test
	public void channelListRefreshesPagesToItsEndAndOpensEachRowType() throws Exception {
		SubPageContentActivity page = openChannel("首页", 667);
		XListView list = loadedList(page);
		// Before anything is added, the first page holds one banner row plus 20 news.
		assertEquals(21, rows(list)); // banner row + 20 news
		TextView tvFooter = (TextView) list.findViewById(R.id.xlistview_footer_hint_textview);
		assertEquals("查看更多", tvFooter.getText().toString());

		// a newer article arrives; pulling down from the top loads page 0 again and shows the refresh time
		JSONArray arts = new JSONObject(StubServer.state()).getJSONArray("articles");
		arts.put(new JSONObject("{\"id\":1030,\"channel\":667,\"type\":\"text\",\"title\":\"南雄新消息\","
				+ "\"abstract\":\"\",\"time\":\"2015-05-01 08:00\",\"display\":\"normal\",\"group\":0,\"image\":[],"
				+ "\"source\":\"南雄新闻网\",\"content\":\"\"}"));
		StubServer.set("{\"articles\":" + arts + "}");
		final XListView fList = list;
		// the refresh time is shown in the hour of day of an afternoon, whenever the test runs
		TimeZone zone = TimeZone.getDefault();
		// System.currentTimeMillis() / 3600000 % 24 is the current UTC hour, so this offset puts
		// the local hour at 15. For example, at 22:00 UTC the offset is (15 - 22) hours, -7 hours,
		// giving 15:00. Parsing with HH then matches the current time only if the header writes
		// 15, which a 12-hour display would not. The finally block restores the zone for other
		// tests.
		TimeZone.setDefault(new SimpleTimeZone((int) (15 - System.currentTimeMillis() / 3600000 % 24) * 3600000, "pm"));
		try {
			pullDown(list);
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return "南雄新消息".equals(newsTitle(fList, 2));
				}
			});
			String strTime = ((TextView) list.findViewById(R.id.xlistview_header_time)).getText().toString();
			long lShown = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(strTime).getTime();
			// The refresh time must lie within one minute of now; the string itself is the failure
			// message.
			assertTrue(strTime, Math.abs(System.currentTimeMillis() - lShown) < 60000);
		} finally {
			TimeZone.setDefault(zone);
		}
		// A refresh reloads page 0 and does not append to it, so the row count stays at 21 with
		// the new article at the top.
		assertEquals(21, rows(list));
		// A header height of 0 means the pull-down header has closed again after the refresh.
		assertEquals(0, list.findViewById(R.id.xlistview_header_content).getLayoutParams().height);

		// tap the footer: the next page (the last 6) is appended and load-more ends
		list.findViewById(R.id.xlistview_footer_content).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// The second page adds the last 6 articles: 21 + 6 = 27 rows, so position 27 holds
				// the oldest article.
				return rows(fList) == 27;
			}
		});
		assertEquals("没有更多了", tvFooter.getText().toString());
		assertEquals("南雄市召开2015年经济工作会议", newsTitle(list, 27));

		// a refresh after the end shows page 0 again, and load-more brings the rest back
		pullDown(list);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return rows(fList) == 21;
			}
		});
		assertEquals("查看更多", tvFooter.getText().toString());
		list.findViewById(R.id.xlistview_footer_content).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return rows(fList) == 27;
			}
		});
		assertEquals("南雄市召开2015年经济工作会议", newsTitle(list, 27));

		// rows: 0 list header, 1 banner, 2 the new text, then album, link, video, richtext, text
		Intent album = clickRow(page, list, 3);
		assertEquals(AlbumNewsDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(1025, album.getIntExtra("articleId", -1));
		Intent link = clickRow(page, list, 4);
		assertEquals(WebNewsDetailActivity.class.getName(), link.getComponent().getClassName());
		assertTrue(link.getStringExtra("url").contains("topic.php?id=1024"));
		Intent video = clickRow(page, list, 5);
		assertEquals("video/*", video.getType());
		assertEquals("http://video.news.example/v1023.mp4", video.getData().toString());
		Intent richtext = clickRow(page, list, 6);
		assertEquals(TextNewsDetailActivity.class.getName(), richtext.getComponent().getClassName());
		assertEquals(1022, richtext.getIntExtra("articleId", -1));
		assertEquals(1021, clickRow(page, list, 7).getIntExtra("articleId", -1));

		// a channel with children: its child rows come first and open the child channel
		SubPageContentActivity parent = openChannel("招商引资", 685);
		XListView childList = loadedList(parent);
		// The children come before the news, so position 1, the first data row, is the first child
		// channel.
		assertEquals(4, rows(childList)); // 2 children + 2 news
		Intent child = clickRow(parent, childList, 1);
		assertEquals(SubPageContentActivity.class.getName(), child.getComponent().getClassName());
		// A child row opens a new channel screen, passing the child's id and title as extras.
		assertEquals(720, child.getIntExtra("channel", -1));
		assertEquals("园区介绍", child.getStringExtra("title"));
	}

	@Test
	public void type4ChannelShowsTheTipOffControl() throws Exception {
		Map<String, Object> mData = new HashMap<String, Object>();
		mData.put("title", "广东发布");
		// Deep string form of one item, embedded in a Map so that Arrays.asList(mData).toString()
		// gives the same list-of-maps form the hand-built strings use.
		mData.put("data", Arrays.deepToString(new SubChannelDataStruct[] { new SubChannelDataStruct("广东发布", 4, 4) }));
		SubPageContentActivity2 page = openTitles("广东发布", Arrays.asList(mData).toString());
		loadedList(page);
		View control = page.findViewById(R.id.sub_page_content_fragment_control);
		assertTrue(control.isShown());
		control.performClick();
		Intent feedback = shadowOf(page).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		// Here the control opens FeedbackActivity, and the tip-off type reaches it as the type
		// extra.
		assertEquals("拍客", feedback.getStringExtra("type"));
	}

	@Test
	public void singleItemOrNoTitleOpensWithoutTabs() throws Exception {
		// one title holding one article shows that article, its % and # kept as text
		JSONArray arts = new JSONObject(StubServer.state()).getJSONArray("articles");
		arts.put(new JSONObject("{\"id\":1031,\"channel\":667,\"type\":\"text\",\"title\":\"南雄专题\","
				+ "\"abstract\":\"\",\"time\":\"2015-05-01 08:00\",\"display\":\"normal\",\"group\":0,\"image\":[],"
				+ "\"source\":\"南雄新闻网\",\"content\":\"<p>增长5%，见#2</p>\"}"));
		StubServer.set("{\"articles\":" + arts + "}");
		SubChannelDataStruct[] article = { new SubChannelDataStruct("专题", 3, 1031) };
		SubPageContentActivity2 page = openTitles("专题", "[{data=" + Arrays.deepToString(article) + ", title=专题}]");
		final WebView web = (WebView) page.findViewById(R.id.sub_page_article_content);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return web.isShown();
			}
		});
		// The content must reach the web view unchanged, with % and # kept as written.
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<p>增长5%，见#2</p>"));

		// an item of an unknown type, or no title at all, leaves the page empty
		SubChannelDataStruct[] unknown = { new SubChannelDataStruct("专题", 9, 0) };
		// Both the unknown type 9 and the empty title list "[]" must leave the tab strip with no
		// children.
		for (String strData : new String[] { "[{data=" + Arrays.deepToString(unknown) + ", title=专题}]", "[]" }) {
			page = openTitles("专题", strData);
			assertEquals(0, ((ViewGroup) page.findViewById(R.id.first_level_title_divider_content)).getChildCount());
		}
	}

	@Test
	public void emptyChannelShowsNoData() throws Exception {
		SubPageContentActivity page = openChannel("企业之窗", 686);
		final TextView tvState = (TextView) page.findViewById(R.id.ui_loadding_state_error);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return tvState.isShown();
			}
		});
		assertEquals("暂无数据", tvState.getText().toString());
		// the back button leaves the page
		page.findViewById(R.id.app_title_activity_left_img).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void bannerShowsTitlesAndOpensItsNews() throws Exception {
		SubPageContentActivity page = openChannel("首页", 667);
		loadedList(page);
		ViewPager pager = (ViewPager) page.findViewById(R.id.image_view_pager);
		TextView tvTitle = (TextView) page.findViewById(R.id.image_title);
		// Four cursor dots, one for each banner item.
		assertEquals(4, ((ViewGroup) page.findViewById(R.id.image_cursor_content)).getChildCount());
		assertEquals("珠玑古巷迎来寻根问祖高峰", tvTitle.getText().toString());
		// The banner title names the item shown, and currentImage picks the pager child whose
		// content description matches it.
		currentImage(pager, tvTitle).performClick();
		Intent text = shadowOf(page).getNextStartedActivity();
		assertEquals(TextNewsDetailActivity.class.getName(), text.getComponent().getClassName());
		assertEquals(1002, text.getIntExtra("articleId", -1));

		// Idling the main looper lets the page change update the banner title before it is read.
		pager.setCurrentItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals("帽子峰林场森林覆盖率再创新高", tvTitle.getText().toString());
		currentImage(pager, tvTitle).performClick();
		Intent album = shadowOf(page).getNextStartedActivity();
		assertEquals(AlbumNewsDetailActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(1005, album.getIntExtra("articleId", -1));

		// the same banner on the home page plays its video item
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The home banner only exists once its data has loaded, so the test waits for the pager
		// view to appear.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.image_view_pager) != null;
			}
		});
		pager = (ViewPager) main.findViewById(R.id.image_view_pager);
		tvTitle = (TextView) main.findViewById(R.id.image_title);
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		currentImage(pager, tvTitle).performClick();
		Intent video = shadowOf(main).getNextStartedActivity();
		assertEquals("video/*", video.getType());
		assertEquals("http://video.news.example/v1003.mp4", video.getData().toString());
	}

	/**
	 * The ViewPager keeps more than one child attached, so the current page is found by matching
	 * the shown title and not by child index. Throws AssertionError if no child matches.
	 */
	private static View currentImage(ViewPager pager, TextView tvTitle) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (tvTitle.getText().equals(pager.getChildAt(i).getContentDescription())) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page for " + tvTitle.getText());
	}

	@Test
	public void adClosesAndOpensItsUrl() throws Exception {
		SubPageContentActivity page = openChannel("公益广告", 710);
		loadedList(page);
		View ads = page.findViewById(R.id.sub_page_content_fragment_ads_content);
		assertTrue(ads.isShown());
		page.findViewById(R.id.sub_page_content_ads_close).performClick();
		// The close button hides the ad at once.
		assertFalse(ads.isShown());

		SubPageContentActivity again = openChannel("公益广告", 710);
		loadedList(again);
		again.findViewById(R.id.sub_page_content_ads_image).performClick();
		Intent intent = shadowOf(again).getNextStartedActivity();
		assertEquals(WebNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://share.news-app.example/ad.php?id=710", intent.getStringExtra("url"));
		// Tapping the ad opens its URL in WebNewsDetailActivity and also hides the ad.
		assertFalse(again.findViewById(R.id.sub_page_content_fragment_ads_content).isShown());

		// a refresh that shows the ad again closes it ten seconds after the refresh, not after the first show
		SubPageContentActivity third = openChannel("公益广告", 710);
		final XListView list = loadedList(third);
		final View thirdAds = third.findViewById(R.id.sub_page_content_fragment_ads_content);
		// The ad first shows at about lShown. The refresh comes about 5 seconds later, so a close
		// timed from the first show falls near 10 seconds and one timed from the refresh near 15
		// seconds.
		long lShown = System.currentTimeMillis();
		final TextView tvTime = (TextView) list.findViewById(R.id.xlistview_header_time);
		final String strTime = tvTime.getText().toString();
		Thread.sleep(5000);
		pullDown(list);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				// A changed header time proves the refresh has finished.
				return !strTime.equals(tvTime.getText().toString());
			}
		});
		// Runs main-looper tasks until 12 seconds after the first show. This is past a 10 second
		// timer from the first show but before one from the refresh, so the ad must still be
		// visible.
		while (System.currentTimeMillis() < lShown + 12000) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(thirdAds.isShown());
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !thirdAds.isShown();
			}
		});
	}

	@Test
	public void feedbackEntrySendsItsText() throws Exception {
		// The third argument is a String here, where other items pass a number.
		SubChannelDataStruct[] items = { new SubChannelDataStruct("报料", 5, "报料") };
		SubPageContentActivity2 page = openTitles("报料", "[{data=" + Arrays.deepToString(items) + ", title=报料}]");
		final TextView tvContent = (TextView) page.findViewById(R.id.feed_back_activity_content);
		tvContent.setText("路灯坏了");
		// The upload needs a logged-in user; the finally block logs out so later tests start
		// logged out.
		UserInfoDataStruct.getInstance().loginUser(1, "token-zhangsan");
		try {
			page.findViewById(R.id.feed_back_activity_upload).performClick();
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					// The content box is cleared once the upload has gone through, which marks the
					// send as finished before the server state is checked.
					return tvContent.getText().length() == 0;
				}
			});
		} finally {
			UserInfoDataStruct.getInstance().logoutUser();
		}
		assertTrue(StubServer.state().contains("路灯坏了"));
	}

	@Test
	public void rowsCountAsTheClickHandlersDo() {
		SubPageContentDataStruct data = new SubPageContentDataStruct();
		data.addChildItem(new ChildItemDataStruct(720, "园区介绍", "", 3));
		data.addChildItem(new ChildItemDataStruct(721, "投资指南", "", 3));
		for (int i = 0; i < 3; i++) {
			data.addNewsItem(0, new NewsItemDataStruct("text", 0, 100 + i, "n" + i, "", "", "", "normal"));
		}
		// without banner: channel list has children then news; home has its header row first
		SubPageContentAdapter sub = new SubPageContentAdapter(RuntimeEnvironment.getApplication(), 1, data);
		IndexPageContentAdapter index = new IndexPageContentAdapter(RuntimeEnvironment.getApplication(), 1, data);
		// Channel list: 2 children + 3 news = 5. Home: a null header row at 0, then 2 children and
		// 3 news = 6.
		assertEquals(5, sub.getCount());
		assertEquals(721, ((ChildItemDataStruct) sub.getItem(1)).iChannelId);
		assertEquals("n0", ((NewsItemDataStruct) sub.getItem(2)).strTitle);
		assertEquals(6, index.getCount());
		assertNull(index.getItem(0));
		assertEquals(720, ((ChildItemDataStruct) index.getItem(1)).iChannelId);
		assertEquals("n0", ((NewsItemDataStruct) index.getItem(3)).strTitle);

		// with banner: one banner row; the channel list keeps its children, home drops them
		data.addBannerItem(new BannerImageDataStruct("b", "", 1, "text"));
		assertEquals(6, sub.getCount());
		assertEquals(data.getBannerData(), sub.getItem(0));
		assertEquals(720, ((ChildItemDataStruct) sub.getItem(1)).iChannelId);
		assertEquals("n0", ((NewsItemDataStruct) sub.getItem(3)).strTitle);
		assertEquals(5, index.getCount());
		assertEquals(data.getBannerData(), index.getItem(1));
		assertEquals("n0", ((NewsItemDataStruct) index.getItem(2)).strTitle);
	}
}
