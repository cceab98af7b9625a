/*
 * Drives the text article screen in Robolectric against the stub server, from the article id in
 * the intent through to the HTML page its web view is given. Helpers from ArticlesTestUtil open
 * the screen, read view texts and return the loaded page, and setUp gives every test a reset
 * server, a logged-out user and font size 0. One test also follows a tapped image from the page's
 * JavaScript bridge into ImageDetailActivity. Another shows the missing-article toast and a retry
 * after a failed load.
 */
package com.sydevo.xinhua.articles;

import static com.sydevo.xinhua.articles.ArticlesTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.base.activity.ImageDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.utils.SaveBwUtils;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The text article screen, its template and the image viewer. */
@RunWith(RobolectricTestRunner.class)
public class TextArticleTest {
	@Before
	public void setUp() throws Exception {
		// Each test changes server state or settings, so all three are reset before every test;
		// the first test's 15px check relies on font size 0 here.
		StubServer.reset();
		logout();
		fontSize(0);
	}

	@Test
	public void textArticleRenderedAndFontCycled() throws Exception {
		TextNewsDetailActivity activity = openText(TEXT_ID);
		assertEquals(TEXT_TITLE, text(activity, R.id.news_detail_title));
		// The comment count is shown with three leading spaces before the number, so an exact
		// match needs them.
		assertEquals("   2", text(activity, R.id.news_detail_comment_content));
		assertEquals("1", text(activity, R.id.news_detail_like_count));
		String strPage = page(activity);
		assertTrue(strPage.contains("<h1>" + TEXT_TITLE + "</h1>"));
		assertTrue(strPage.contains("2015-") && strPage.contains("南雄"));
		assertTrue(strPage.contains("本报讯（记者 林晓）"));
		// None of these doubled markers may survive into the page, so every template slot has been
		// filled.
		assertFalse(strPage.contains("%s%s") || strPage.contains("%t%t") || strPage.contains("%m%m") || strPage.contains("%f%f"));
		assertTrue(strPage.contains(".content { font-size: 15px"));

		// Each click on the font button moves to the next size: 15px, then 17px, then 20px, then
		// back to 15px. The title check after each click shows the page is rebuilt around the same
		// article.
		String[] arrSizes = { "17px", "20px", "15px" };
		for (String strSize : arrSizes) {
			activity.findViewById(R.id.news_detail_font).performClick();
			assertTrue(page(activity).contains(".content { font-size: " + strSize));
			assertTrue(page(activity).contains("<h1>" + TEXT_TITLE + "</h1>"));
		}
	}

	@Test
	public void noImageModeOnSlowNetworkLeavesImagesOut() throws Exception {
		// Robolectric's network is 2G (EDGE) and no-image mode is on by default
		String strPage = page(openText(1002));
		assertTrue(strPage.contains("珠玑古巷迎来寻根问祖高峰"));
		assertFalse(strPage.contains("<img"));
	}

	@Test
	public void imageTapOpensViewer() throws Exception {
		// With this turned off, the page keeps its img tags, as the next assertion expects; the
		// test above leaves it on.
		SaveBwUtils.disable(RuntimeEnvironment.getApplication());
		TextNewsDetailActivity activity = openText(1002);
		String strPage = page(activity);
		assertTrue(strPage.contains("<img src=\"http://img.news.example/r1002_1.jpg\""));
		// the template's script hands a tapped image to the object the screen gave the page
		assertTrue(strPage.contains("window.imageListener.showImage(this.src)"));
		assertTrue(webView(activity).getSettings().getJavaScriptEnabled());
		Object jsObject = shadowOf(webView(activity)).getJavascriptInterface("imageListener");
		assertNotNull(jsObject);
		Method showImage = jsObject.getClass().getMethod("showImage", String.class);
		// setAccessible lets the reflective call succeed even when the bridge object's class is
		// not public.
		showImage.setAccessible(true);
		// Calling showImage directly stands in for the page's onclick, which does not run under
		// Robolectric.
		showImage.invoke(jsObject, "http://img.news.example/r1002_1.jpg");

		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://img.news.example/r1002_1.jpg", intent.getStringExtra("image_string"));

		final ImageDetailActivity viewer = Robolectric.buildActivity(ImageDetailActivity.class, intent).setup().get();
		// The progress view is visible while the image loads, and going GONE is the signal that
		// loading ended, after which a drawable must be set.
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.imgbox_tools_progress).getVisibility());
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return viewer.findViewById(R.id.imgbox_tools_progress).getVisibility() == View.GONE;
			}
		});
		assertNotNull(((ImageView) viewer.findViewById(R.id.imgbox_img)).getDrawable());
		viewer.findViewById(R.id.imgbox_tools_back).performClick();
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void missingArticleToldAndFailedLoadRetried() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextNewsDetailActivity.class);
		// The intent has no articleId extra, so the screen reports a missing article with a toast
		// instead of loading.
		Robolectric.buildActivity(TextNewsDetailActivity.class, intent).setup();
		assertEquals("文章不存在！", ShadowToast.getTextOfLatestToast());

		// the server has lost the article: article.php answers a non-200 code
		StubServer.set("{\"articles\": []}");
		intent.putExtra("articleId", TEXT_ID);
		final TextNewsDetailActivity activity = Robolectric.buildActivity(TextNewsDetailActivity.class, intent).setup().get();
		// Advances the paused main looper 2.1 seconds so the delayed work posted during start runs
		// before the test looks for the error view.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		final View error = activity.findViewById(R.id.ui_loadding_state_error);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return error.isShown();
			}
		});
		// The server gets its articles back before the error view is tapped, so the retry succeeds
		// and renders the title.
		StubServer.reset();
		error.performClick();
		waitRendered(activity);
		assertTrue(page(activity).contains("<h1>" + TEXT_TITLE + "</h1>"));
	}
}
