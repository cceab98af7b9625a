/*
 * Shows one article. The article id travels in the fragment arguments; onCreateView reads it, sets
 * up a progress view and a hidden WebView, then starts a background fetch of the article detail.
 * The result comes back through getNewsDetail. On success the progress view is hidden, the article
 * body is merged into an HTML template from the assets and loaded, and the WebView becomes
 * visible. On failure the progress view shows an error, and its retry starts the same fetch again.
 * Downloads started in the page are handed to an outside app through a view intent for the URL.
 */
package com.sydevo.xinhua.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsDetailTask;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
import com.sydevo.xinhua.ui.ProgressView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** 显示文章页面 */
public class ArticleViewFragment extends Fragment {
	private View rootView;
	private Context mContext;

	private ProgressView pgLoad;
	private WebView webContent;
	private int iArticleId;
	private String APP_CACAHE_DIRNAME = "NanXiong";

	/**
	 * Stores the id under the "article" key that onCreateView reads back. Create the fragment
	 * through this method so that getArguments is not null there.
	 */
	public static ArticleViewFragment newInstance(int iArticleId) {
		ArticleViewFragment webFrag = new ArticleViewFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("article", iArticleId);
		webFrag.setArguments(bundle);
		return webFrag;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sub_page_article_fragment, null);
		mContext = getActivity();

		Bundle bundle = getArguments();
		iArticleId = bundle.getInt("article");

		initView();
		// Must run after initView, because the result callback uses pgLoad and webContent.
		loadArticleData();
		return rootView;
	}

	private void initView() {
		pgLoad = (ProgressView) rootView
				.findViewById(R.id.sub_page_article_progress);
		// Retry reruns the whole fetch with the same article id.
		pgLoad.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
			@Override
			public void onRetry() {
				loadArticleData();
			}
		});

		webContent = (WebView) rootView
				.findViewById(R.id.sub_page_article_content);
		WebSettings webSettings = webContent.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDatabaseEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		String cacheDirPath = mContext.getFilesDir().getAbsolutePath()
				+ APP_CACAHE_DIRNAME;
		webSettings.setDatabasePath(cacheDirPath);
		webSettings.setAppCachePath(cacheDirPath);
		webSettings.setAppCacheEnabled(true);

		// 链接在当前WebView内打开
		webContent.setWebViewClient(new WebViewClient() {
			// Loading the URL in the same view and returning true keeps link taps inside this
			// WebView instead of passing them to an outside browser.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webContent.setDownloadListener(new MyWebViewDownLoadListener());
		// Stays hidden until setWebViewData has a page to show; until then the progress view
		// stands for the loading state.
		webContent.setVisibility(View.GONE);
	}

	private void loadArticleData() {
		// Each call creates and starts a new task, so every retry issues a fresh request.
		GetNewsDetailTask newsTask = new GetNewsDetailTask(getNewsDetail,
				iArticleId, 12, 0);
		newsTask.execute();
	}

	private INotifyNewsDetail getNewsDetail = new INotifyNewsDetail() {
		@Override
		public void notifyChange(NewsDetailDataStruct newsDetail, int resultCode) {
			// Success needs both resultCode 1 and a non-null detail. Anything else, including code
			// 1 with a null detail, shows the error state with its retry.
			if (resultCode == 1 && newsDetail != null) {
				pgLoad.loadSuccess();
				pgLoad.setVisibility(View.GONE);
				setWebViewData(newsDetail);
			} else {
				pgLoad.loadError();
			}
		}
	};

	private void setWebViewData(NewsDetailDataStruct newsDetail) {
		// Every "%s%s" in the asset template is replaced by the article body, and a % or # in it
		// stays as written. If the asset is missing or empty, nothing loads and the WebView stays
		// hidden.
		String strModel = getFromAssets("city.htm");
		if (strModel != null && strModel.length() > 0) {
			strModel = strModel.replace("%s%s", newsDetail.strNewsContent);

			webContent.loadDataWithBaseURL(null, strModel, "text/html", "UTF-8", null);
			webContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Reads the asset line by line and joins the lines with their line breaks dropped. A missing
	 * or unreadable asset yields an empty string instead of an exception. Both readers are closed
	 * by try-with-resources.
	 */
	private String getFromAssets(String fileName) {
		String Result = "";
		try (InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
				BufferedReader bufReader = new BufferedReader(inputReader)) {
			String line = "";
			while ((line = bufReader.readLine()) != null) {
				Result += line;
			}
		} catch (Exception e) {
			Result = "";
		}
		return Result;
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// The download is not performed here; the URL is passed to whichever app handles a
			// view intent for it.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}
}
