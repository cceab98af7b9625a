/*
 * Robolectric tests that open album, text and web article screens against the stub server and use
 * Wait.until on background loads before asserting on views. setUp resets the stub, logs out and
 * sets font size 1, so each test starts from the same data, user and text size. The push test
 * passes XGPushManager's custom-content JSON extra instead of channel and article extras, and
 * checks that the payload decides what is shown.
 */
package com.sydevo.xinhua.articles;

import static com.sydevo.xinhua.articles.ArticlesTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.base.activity.ImageDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.tencent.android.tpush.XGPushManager;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The album screen, and detail screens opened by a push click. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAndPushTest {
	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		logout();
		fontSize(1);
	}

	@Test
	public void albumPagedFontChangedAndImageOpened() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNewsDetailActivity.class);
		intent.putExtra("channelId", 667);
		intent.putExtra("articleId", 1005);
		final AlbumNewsDetailActivity activity = Robolectric.buildActivity(AlbumNewsDetailActivity.class, intent).setup().get();
		// Waits for the content layout to turn visible as the signal that the album load has
		// finished.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.news_detail_content_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("帽子峰林场森林覆盖率再创新高", text(activity, R.id.news_detail_content_title));
		assertEquals("1/4", text(activity, R.id.news_detail_content_page));
		assertEquals("帽子峰林场森林覆盖率再创新高（图1）", text(activity, R.id.news_detail_content_desc));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.news_detail_content_vp);
		// Pager indexes start at 0, so item 2 is the third picture, shown as "3/4" with the third
		// caption.
		pager.setCurrentItem(2);
		assertEquals("3/4", text(activity, R.id.news_detail_content_page));
		assertEquals("帽子峰林场森林覆盖率再创新高（图3）", text(activity, R.id.news_detail_content_desc));

		TextView tvTitle = (TextView) activity.findViewById(R.id.news_detail_content_title);
		float fNormal = tvTitle.getTextSize();
		// The font button must enlarge the title at once, on the page that is already rendered.
		activity.findViewById(R.id.news_detail_font).performClick();
		assertTrue(tvTitle.getTextSize() > fNormal);

		// Each page view carries its index as a tag; tapping the third page opens the image viewer
		// with that page's image URL.
		pager.findViewWithTag(2).performClick();
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), viewer.getComponent().getClassName());
		assertEquals("http://img.news.example/al1005_3.jpg", viewer.getStringExtra("image_string"));
	}

	@Test
	public void commentSentAfterTheAlbumFailedToLoad() throws Exception {
		loginZhangSan();
		// An empty article list from the stub makes the album load end in the error state.
		StubServer.set("{\"articles\": []}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNewsDetailActivity.class);
		intent.putExtra("channelId", 667);
		intent.putExtra("articleId", 1005);
		intent.putExtra("comment", true);
		final AlbumNewsDetailActivity activity = Robolectric.buildActivity(AlbumNewsDetailActivity.class, intent).setup().get();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.ui_loadding_state_error).getVisibility() == View.VISIBLE;
			}
		});

		// the server is back; the comment goes through although the album is not shown
		StubServer.reset();
		final PopupWindow popup = sendComment(activity, "图片真美");
		// The popup closing marks the end of the send; only then is the latest toast read.
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return !popup.isShowing();
			}
		});
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushClickOpensWhatThePayloadNames() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextNewsDetailActivity.class);
		// Channel, article and comment flag arrive as strings inside the push JSON, with no
		// channelId or articleId extras.
		intent.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"channel\":\"667\",\"article\":\"1006\",\"comment\":\"1\"}");
		TextNewsDetailActivity text = waitRendered(Robolectric.buildActivity(TextNewsDetailActivity.class, intent).setup().get());
		assertEquals("南雄烟叶喜获丰收", text(text, R.id.news_detail_title));
		assertTrue(page(text).contains("南雄烟叶喜获丰收，各界群众广泛关注。"));

		intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNewsDetailActivity.class);
		intent.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"channel\":\"667\",\"article\":\"1005\",\"comment\":\"1\"}");
		final AlbumNewsDetailActivity album = Robolectric.buildActivity(AlbumNewsDetailActivity.class, intent).setup().get();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return album.findViewById(R.id.news_detail_content_layout).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("帽子峰林场森林覆盖率再创新高", text(album, R.id.news_detail_content_title));
		// The payload's comment value "1" must make both the comment entry and the comment count
		// visible.
		assertEquals(View.VISIBLE, album.findViewById(R.id.news_detail_comment).getVisibility());
		assertEquals(View.VISIBLE, album.findViewById(R.id.news_detail_comment_content).getVisibility());

		intent = new Intent(RuntimeEnvironment.getApplication(), WebNewsDetailActivity.class);
		// Both a url extra and a payload url are given; the title and the loaded URL must come
		// from the payload, so the push wins.
		intent.putExtra("url", "http://news-app.example/other.html");
		intent.putExtra(XGPushManager.EXTRA_CUSTOM_CONTENT, "{\"url\":\"http://news-app.example/push.html\",\"title\":\"推送专题\"}");
		WebNewsDetailActivity web = Robolectric.buildActivity(WebNewsDetailActivity.class, intent).setup().get();
		assertEquals("推送专题", text(web, R.id.news_detail_title));
		assertEquals("http://news-app.example/push.html", shadowOf(webView(web)).getLastLoadedUrl());
	}
}
