/*
 * Robolectric tests that drive the text article screen for article 1001 through likes, comments,
 * favourites and sharing. They check view state, started intents, toasts and the stub server's
 * stored state. setUp resets the stub, logs out and clears ShareSDK accounts, so no login, like or
 * platform account carries from one test into the next. Background requests are awaited with
 * Wait.until on a view or toast change. Actions that open another screen are checked through the
 * shadow's next started intent, and that intent is then built as a new activity.
 */
package com.sydevo.xinhua.articles;

import static com.sydevo.xinhua.articles.ArticlesTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.newsdetail.activity.NewsCommentActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.right.activity.CollectActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.third.sharesdk.ShareAllActivity;
import com.sydevo.xinhua.user.activity.LoginActivity;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Likes, comments, favourites and sharing from the text article screen. */
@RunWith(RobolectricTestRunner.class)
public class ArticleActionsTest {
	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		logout();
		ShareSDK.clearAccounts();
	}

	/**
	 * Compares icons by the resource id the ImageView's drawable was created from, as
	 * Robolectric's shadow records it.
	 */
	private static int iconOf(Activity activity, int iId) {
		return shadowOf(((ImageView) activity.findViewById(iId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void likeThenUnlike() throws Exception {
		loginZhangSan();
		final TextNewsDetailActivity activity = openText(TEXT_ID);
		// The stub starts article 1001 with one like by another user, so zhangsan starts out
		// unliked.
		assertEquals("1", text(activity, R.id.news_detail_like_count));
		assertEquals(R.drawable.news_detail_like, iconOf(activity, R.id.news_detail_like_img));

		activity.findViewById(R.id.news_detail_like).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return "2".equals(text(activity, R.id.news_detail_like_count));
			}
		});
		assertEquals(R.drawable.news_detail_like_on, iconOf(activity, R.id.news_detail_like_img));
		// The like must be stored on the server for user 1, not just counted in the view, and the
		// second click must remove it again.
		assertTrue(StubServer.state().contains("{\"userid\": 1, \"article\": 1001}"));

		activity.findViewById(R.id.news_detail_like).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(text(activity, R.id.news_detail_like_count));
			}
		});
		assertEquals(R.drawable.news_detail_like, iconOf(activity, R.id.news_detail_like_img));
		assertFalse(StubServer.state().contains("{\"userid\": 1, \"article\": 1001}"));
	}

	@Test
	public void commentSentAndListed() throws Exception {
		loginZhangSan();
		final TextNewsDetailActivity activity = openText(TEXT_ID);
		// The stub starts the article with two comments, so a successful send moves the count to 3
		// and closes the popup.
		final PopupWindow popup = sendComment(activity, "南雄越来越美");
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return "3".equals(text(activity, R.id.news_detail_comment_content));
			}
		});
		assertFalse(popup.isShowing());

		// Tapping the count opens the comment list, with the article id in the "article" extra.
		activity.findViewById(R.id.news_detail_comment_content).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsCommentActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(TEXT_ID, intent.getIntExtra("article", 0));
		final NewsCommentActivity comments = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
		final ListView list = (ListView) comments.findViewById(R.id.news_comment_detail_list);
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		// Row 0 holds the comment just sent, so the list shows it at the top.
		TextView tvFirst = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.news_comment_list_item_content);
		assertEquals("南雄越来越美", tvFirst.getText().toString());

		// one more from the list screen; the count goes back to the article
		((TextView) comments.findViewById(R.id.news_comment_detail_content)).setText("再评一条");
		comments.findViewById(R.id.news_comment_detail_send).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 4;
			}
		});
		// The list screen finishes with RESULT_OK and a result intent; feeding that back to the
		// article screen must set its count to 4.
		comments.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(comments).getResultCode());
		shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, shadowOf(comments).getResultIntent());
		assertEquals("4", text(activity, R.id.news_detail_comment_content));
	}

	@Test
	public void emptyCommentRefusedKeepsPopup() throws Exception {
		loginZhangSan();
		TextNewsDetailActivity activity = openText(TEXT_ID);
		activity.findViewById(R.id.news_detail_comment).performClick();
		PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
		// Sending with the text box left empty must be refused with the failure toast, and the
		// popup must stay open for another try.
		popup.getContentView().findViewById(R.id.news_comment_dialog_done).performClick();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return "评论失败，请重试！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertTrue(popup.isShowing());
		// The count stays at 2, padded with three spaces as first shown.
		assertEquals("   2", text(activity, R.id.news_detail_comment_content));
	}

	@Test
	public void loggedOutLikeAndCommentOpenLoginAndLoginReloads() throws Exception {
		final TextNewsDetailActivity activity = openText(TEXT_ID);
		int[] arrIds = { R.id.news_detail_like, R.id.news_detail_comment };
		// While logged out, both the like and the comment buttons must start LoginActivity for a
		// result instead of acting, and no popup may open.
		for (int iId : arrIds) {
			activity.findViewById(iId).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
			assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		}
		assertNull(shadowOf(activity.getApplication()).getLatestPopupWindow());

		// zhangsan logs in: the article is loaded again and the login is broadcast
		loginZhangSan();
		// The stub now records a like by zhangsan, so the reload after login must show the like
		// icon as on.
		StubServer.set("{\"likes\": [{\"userid\": 1, \"article\": 1001}]}");
		Intent login = new Intent(activity, LoginActivity.class);
		// Delivering RESULT_OK for the login request triggers the reload and the login broadcast
		// checked below.
		shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return iconOf(activity, R.id.news_detail_like_img) == R.drawable.news_detail_like_on;
			}
		});
		assertEquals("com.sydevo.xinhua.login", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
	}

	@Test
	public void articleCollectedListedAndRemoved() throws Exception {
		TextNewsDetailActivity activity = openText(TEXT_ID);
		// Favouriting works while logged out, and the icon switches to the pressed variant at
		// once, with no wait.
		activity.findViewById(R.id.news_detail_collect).performClick();
		assertEquals(R.drawable.collect_p, iconOf(activity, R.id.news_detail_collect));

		// A fresh CollectActivity is built to read the list as it stands after each toggle.
		CollectActivity collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		ListView list = (ListView) collect.findViewById(R.id.user_collect_list);
		assertEquals(1, list.getAdapter().getCount());
		TextView tvTitle = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.farm_history_content_open_list_item_title1);
		assertEquals(TEXT_TITLE, tvTitle.getText().toString());
		// Clicking the row must reopen the article by its id in the "articleId" extra.
		shadowOf(list).performItemClick(0);
		Intent intent = shadowOf(collect).getNextStartedActivity();
		assertEquals(TextNewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(TEXT_ID, intent.getIntExtra("articleId", 0));

		activity.findViewById(R.id.news_detail_collect).performClick();
		assertEquals(R.drawable.collect, iconOf(activity, R.id.news_detail_collect));
		collect = Robolectric.buildActivity(CollectActivity.class).setup().get();
		assertEquals(0, ((ListView) collect.findViewById(R.id.user_collect_list)).getAdapter().getCount());
	}

	@Test
	public void shareThroughAPlatform() throws Exception {
		TextNewsDetailActivity activity = openText(TEXT_ID);
		activity.findViewById(R.id.news_detail_share).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareAllActivity.class.getName(), intent.getComponent().getClassName());
		// The share URL carries the article id as the a parameter.
		assertTrue(intent.getStringExtra("shareUrl").contains("a=" + TEXT_ID));

		// a platform with an account shares; one without reports the failure; both close
		ShareSDK.setAccount("Wechat", "wx-1", "微信用户");
		// Each case pairs a platform label shown in the list with the expected toast; only Wechat
		// has an account here, so Weibo fails.
		String[][] arrCases = { { "微信好友", "分享成功" }, { "新浪微博", "分享失败" } };
		for (String[] arrCase : arrCases) {
			ShareAllActivity share = Robolectric.buildActivity(ShareAllActivity.class, intent).setup().get();
			ListView list = (ListView) share.findViewById(R.id.third_share_all_content);
			int iRow = 0;
			// Finds the row whose adapter item equals the platform label, rather than relying on a
			// fixed row order.
			while (!arrCase[0].equals(list.getAdapter().getItem(iRow))) {
				iRow++;
			}
			shadowOf(list).performItemClick(iRow);
			Wait.until(new Callable<Boolean>() {
				public Boolean call() {
					return share.isFinishing();
				}
			});
			assertEquals(arrCase[1], ShadowToast.getTextOfLatestToast());
		}
		// The failed Weibo attempt must not replace the last recorded share, which stays the
		// Wechat one with the article title.
		assertEquals(TEXT_TITLE, ShareSDK.getLastShare().getTitle());
		assertEquals("Wechat", ShareSDK.getLastSharePlatform());

		ShareAllActivity share = Robolectric.buildActivity(ShareAllActivity.class, intent).setup().get();
		// The cancel button alone must close the share screen.
		share.findViewById(R.id.third_share_all_cancel).performClick();
		assertTrue(share.isFinishing());
	}
}
