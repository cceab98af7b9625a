/*
 * Calls GetNewsDetailTask directly against the stub server and checks the parsed
 * NewsDetailDataStruct for text, richtext and album articles. It also checks the liked flag and
 * the result codes for unhandled and missing articles. load runs one request and blocks until the
 * callback sets a non-zero code, keeping the detail and the code in fields for the assertions.
 */
package com.sydevo.xinhua.articles;

import static com.sydevo.xinhua.articles.ArticlesTestUtil.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydevo.xinhua.newsdetail.asynctask.GetNewsDetailTask;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GetNewsDetailTask's parse of article.php for each article type. */
@RunWith(RobolectricTestRunner.class)
public class ArticleParseTest {
	private NewsDetailDataStruct detail;
	private int iRet;

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
		logout();
	}

	private void load(int iArticleId, int iSaveBw) throws Exception {
		// Both fields are reset first because the wait ends on iRet != 0; a code left over from
		// the previous load would end the wait at once and leave stale detail.
		iRet = 0;
		detail = null;
		new GetNewsDetailTask(new INotifyNewsDetail() {
			public void notifyChange(NewsDetailDataStruct newsDetail, int iCode) {
				detail = newsDetail;
				iRet = iCode;
			}
		}, iArticleId, 667, iSaveBw).execute();
		Wait.until(new Callable<Boolean>() {
			public Boolean call() {
				return iRet != 0;
			}
		});
	}

	@Test
	public void textRichtextAndAlbumParsed() throws Exception {
		load(TEXT_ID, 0);
		assertEquals(1, iRet);
		assertEquals("text", detail.strType);
		assertEquals(TEXT_TITLE, detail.strTitle);
		assertEquals("南雄新闻网", detail.strSource);
		assertTrue(detail.strTime.startsWith("2015-"));
		assertTrue(detail.strNewsContent.startsWith("<p>"));
		assertEquals(2, detail.iCommentCount);
		assertEquals(1, detail.iLikeCount);
		assertEquals(false, detail.bLiked);

		load(1002, 0);
		assertEquals("richtext", detail.strType);
		assertTrue(detail.strNewsContent.contains("<img src=\"http://img.news.example/r1002_1.jpg\""));
		// With the last argument set to 1, the richtext content keeps its text but loses every img
		// tag.
		load(1002, 1);
		assertTrue(detail.strNewsContent.contains("相关部门表示") && !detail.strNewsContent.contains("<img"));

		load(1005, 0);
		assertEquals("album", detail.strType);
		assertEquals(4, detail.lAlbumData.size());
		assertEquals("http://img.news.example/al1005_2.jpg", detail.lAlbumData.get(1).strImageUrl);
		assertEquals("帽子峰林场森林覆盖率再创新高（图2）", detail.lAlbumData.get(1).strImageContent);
	}

	@Test
	public void likedFollowsTheUserAndOtherTypesOrMissingGiveNoDetail() throws Exception {
		// lisi (id 2) liked article 1001 in the stub's data
		com.sydevo.xinhua.user.bean.UserInfoDataStruct.getInstance().loginUser(2, "token-lisi");
		load(TEXT_ID, 0);
		assertEquals(true, detail.bLiked);

		// Article 1003 still returns code 1 but no detail, while the unknown id 999999 returns
		// code 2, also with no detail.
		load(1003, 0);
		assertEquals(1, iRet);
		assertNull(detail);
		load(999999, 0);
		assertEquals(2, iRet);
		assertNull(detail);
	}
}
