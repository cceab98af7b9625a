/*
 * Shows one web page, given as a URL argument, in an X5WebView with JavaScript enabled. Clicked
 * links load in the same view instead of another app.
 */
package com.sydevo.xinhua.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.utils.x5.X5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/** 网页栏目 */
public class WebViewFragment extends Fragment {
	public static WebViewFragment newInstance(String strUrl) {
		WebViewFragment fragment = new WebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", strUrl);
		fragment.setArguments(bundle);
		return fragment;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sub_page_webview_fragment, null);
		X5WebView webContent = (X5WebView) rootView.findViewById(R.id.sub_page_webview_content);
		webContent.getSettings().setJavaScriptEnabled(true);
		// 链接在当前页面内打开
		webContent.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true tells the view the URL was handled here, since loadUrl already
				// navigated this same view.
				return true;
			}
		});
		// Reads the URL that newInstance stored in the arguments.
		webContent.loadUrl(getArguments().getString("url"));
		return rootView;
	}
}
