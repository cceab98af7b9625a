/*
 * Keyword search screen. Submitting trims the input, hides the list, shows the progress view and
 * runs SearchContentDetailTask. The task's callback, searchListener, then shows an error, an empty
 * state, or a SubPageContentAdapter over the results. The results are kept in lSearchData, so a
 * tapped row can be mapped back to its news item, and openNews builds an intent that depends on
 * that item's type. Retry on the progress view runs the search again with the last submitted
 * keyword.
 */
package com.sydevo.xinhua.base.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.adapter.SubPageContentAdapter;
import com.sydevo.xinhua.base.asynctask.SearchContentDetailTask;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.ui.ProgressView;

/**
 * 内容搜索：按关键字搜索文章，点击结果打开对应的详情页。
 */
public class SearchActivity extends BaseActivity {

	private Context mContext;
	private EditText etKeyword;
	private ListView lvContent;
	private ProgressView pgView;
	/**
	 * Holds the last submitted keyword, and retry reuses it, so text edited after submitting is
	 * not searched until submit is pressed again.
	 */
	private String strKeyword = "";
	/**
	 * Null until the first successful search, and the row click handler reads it. Rows exist only
	 * after an adapter has been set from this data.
	 */
	private SubPageContentDataStruct lSearchData;

	private INotifyGovOpen searchListener = new INotifyGovOpen() {
		@Override
		public void notifyChange(SubPageContentDataStruct pageData, int resultCode) {
			// Any code other than 1, or missing data, is shown as a load error that offers retry.
			if (resultCode != 1 || pageData == null) {
				pgView.loadError();
			} else if (pageData.getNewsCount() == 0) {
				pgView.setNoData();
			} else {
				pgView.loadSuccess();
				pgView.setVisibility(View.GONE);
				lSearchData = pageData;
				// Channel 0 is passed for search results. This adapter has no header rows, so list
				// positions start at the banner or the first child row.
				lvContent.setAdapter(new SubPageContentAdapter(mContext, 0, lSearchData));
				lvContent.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		mContext = this;
		initTitle();
		initContent();
	}

	private void initTitle() {
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		((TextView) findViewById(R.id.app_title_activity_text)).setText("搜索");
		findViewById(R.id.app_title_activity_right_img).setVisibility(View.GONE);
	}

	private void initContent() {
		etKeyword = (EditText) findViewById(R.id.search_activity_title);
		lvContent = (ListView) findViewById(R.id.search_activity_content);
		pgView = (ProgressView) findViewById(R.id.search_activity_progress);
		// Hidden until the first submit, so the empty screen shows no spinner.
		pgView.setVisibility(View.GONE);
		pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
			@Override
			public void onRetry() {
				startSearch();
			}
		});

		findViewById(R.id.search_activity_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				strKeyword = etKeyword.getText().toString().trim();
				// Input that is only whitespace is rejected here, because it was trimmed first.
				if (strKeyword.length() == 0) {
					Toast.makeText(mContext, "请输入搜索关键字！", Toast.LENGTH_SHORT).show();
				} else {
					lvContent.setVisibility(View.GONE);
					pgView.setVisibility(View.VISIBLE);
					startSearch();
				}
			}
		});

		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
				// 结果中只有新闻行 (没有横幅和子栏目时，行号即新闻序号)
				int iNews = index - (lSearchData.hasBanner() ? 1 : 0) - lSearchData.getChildCount();
				// Taps on the banner or a child row give a negative number and are ignored. For
				// example, with a banner and 2 children, row 3 is news item 3 - 1 - 2 = 0.
				if (iNews >= 0) {
					openNews(lSearchData.getNewsItemData(iNews));
				}
			}
		});
	}

	private void startSearch() {
		// A new task is created for each search because an AsyncTask instance can be executed only
		// once.
		SearchContentDetailTask searchTask = new SearchContentDetailTask(searchListener, strKeyword);
		searchTask.execute();
	}

	/** 与栏目列表相同：文字/图文 → 文字详情，视频 → 播放，链接 → 网页，图集 → 图集详情 */
	private void openNews(NewsItemDataStruct newsItem) {
		Intent intent = new Intent();
		switch (newsItem.iType) {
		case 0:
		case 1:
			intent.setClass(mContext, TextNewsDetailActivity.class);
			intent.putExtra("comment", lSearchData.bComment);
			intent.putExtra("articleId", newsItem.iArticleId);
			intent.putExtra("channelId", 0);
			// The text-news cache entry carries no thumbnail array, while the album case passes
			// strNewsThumb.
			intent.putExtra("newsinfo", new NewsCacheItemDataStruct(0, newsItem.iArticleId, newsItem.iType, newsItem.strTitle, newsItem.strDescription, newsItem.strNewsThumbUrl, null));
			intent.putExtra("thumb", newsItem.strNewsThumbUrl);
			break;
		case 2:
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(newsItem.strVideoUrl), "video/*");
			break;
		case 3:
			intent.setClass(mContext, WebNewsDetailActivity.class);
			intent.putExtra("url", newsItem.strLinkUrl);
			break;
		case 4:
			intent.setClass(mContext, AlbumNewsDetailActivity.class);
			intent.putExtra("comment", lSearchData.bComment);
			intent.putExtra("articleId", newsItem.iArticleId);
			intent.putExtra("channelId", 0);
			// Passes the first album thumbnail, or an empty value when the array is missing or has
			// no entries.
			intent.putExtra("thumb", (newsItem.strNewsThumb != null && newsItem.strNewsThumb.length > 0) ? newsItem.strNewsThumb[0] : "");
			intent.putExtra("newsinfo", new NewsCacheItemDataStruct(0, newsItem.iArticleId, newsItem.iType, newsItem.strTitle, newsItem.strDescription, newsItem.strNewsThumbUrl, newsItem.strNewsThumb));
			break;
		default:
			// Unknown types return before startActivity, so the tap does nothing.
			return;
		}
		startActivity(intent);
		// Opening a result uses slide_in_left/slide_out_right, and the back button uses the
		// reverse pair.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
