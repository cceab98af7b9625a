package com.sydevo.xinhua.articles;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.x5.X5WebView;

import com.sydevo.xinhua.testutil.Wait;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Waiting for the app's background work and opening articles of the stub server (stubs/server/data.py). */
final class ArticlesTestUtil {
	/** text article of channel 667 with two comments and one like (by lisi) */
	static final int TEXT_ID = 1001;
	static final String TEXT_TITLE = "南雄市召开2015年经济工作会议";

	private ArticlesTestUtil() {
	}

	static String text(Activity activity, int iId) {
		return ((TextView) activity.findViewById(iId)).getText().toString();
	}

	static void logout() {
		UserInfoDataStruct.getInstance().logoutUser();
	}

	/** the stub's user zhangsan (id 1) */
	static void loginZhangSan() {
		UserInfoDataStruct.getInstance().loginUser(1, "token-zhangsan");
	}

	/** Opens a text article as a list row does and waits until its page is rendered. */
	static TextNewsDetailActivity openText(int iArticleId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextNewsDetailActivity.class);
		intent.putExtra("channelId", 667);
		intent.putExtra("articleId", iArticleId);
		intent.putExtra("comment", true);
		return waitRendered(Robolectric.buildActivity(TextNewsDetailActivity.class, intent).setup().get());
	}

	static TextNewsDetailActivity waitRendered(TextNewsDetailActivity activity) throws Exception {
		// the first load starts 2 s after the screen starts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		final View web = activity.findViewById(R.id.web_view);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return web.getVisibility() == View.VISIBLE;
			}
		});
		return activity;
	}

	/** the system web view the X5 view falls back to under Robolectric */
	static WebView webView(Activity activity) {
		return (WebView) ((X5WebView) activity.findViewById(R.id.web_view)).getView();
	}

	static String page(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadDataWithBaseURL().data;
	}

	/** Taps the comment icon, types the text into the popup and sends it; returns the popup. */
	static PopupWindow sendComment(Activity activity, String strText) {
		activity.findViewById(R.id.news_detail_comment).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		((TextView) popup.getContentView().findViewById(R.id.news_comment_dialog_content)).setText(strText);
		popup.getContentView().findViewById(R.id.news_comment_dialog_done).performClick();
		return popup;
	}

	static void fontSize(int iSize) {
		XinHuaApplication.NEWS_FONT_SIZE = iSize;
	}
}
