/*
 * Shows a news article as a web page in an X5 web view. onCreate takes the url and title from the
 * launching intent, and onStart lets a push-click payload replace them before views exist.
 * initView then wires the header, hides the comment count, toolbar and progress view, and sets up
 * the web view through initWebView before loading the url. renderNewsDetail fills an HTML
 * template, read from assets by getFromAssets, with an article's title and body, and loads it as
 * markup instead of a URL.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.utils.x5.X5WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class WebNewsDetailActivity extends BaseActivity
{
	private Context mContext;
	private String APP_CACAHE_DIRNAME = "YuYue";
	private X5WebView webContent;
	private ProgressView pgView;
	private TextView tvCommentCount;
	private TextView tvLikeCount;	
	private String strTitle;
	private String strWebUrl;
	private int iArticleId;
	
	/**
	 * Hands any download the page starts to whichever installed app handles its URL, through an
	 * ACTION_VIEW intent; the user agent, disposition, mime type and length are ignored.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener
	{
		@Override
		public void onDownloadStart(String url, String userAgent,String contentDisposition, String mimetype,long contentLength)
		{
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState); 

		setContentView(R.layout.news_detail_text_activity);

		mContext = this;		

		// Missing extras give null here; onStart may still replace both values before initView
		// reads them.
		strWebUrl = getIntent().getStringExtra("url");
		strTitle = getIntent().getStringExtra("title");
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// A push notification click overrides the url and title passed in the intent
		XGPushClickedResult click = XGPushManager.onActivityStarted(WebNewsDetailActivity.this);
		if(click != null)
		{
			String strCustom = click.getCustomContent();
			if(strCustom != null && strCustom.length() > 0)
			{
				try
				{
					JSONObject jsonPushParam = new JSONObject(strCustom);
					// The url is assigned before "title" is read, so a payload holding a url but
					// no title replaces the url, while getString throws and the title keeps the
					// intent's value.
					strWebUrl = jsonPushParam.getString("url");
					strTitle = jsonPushParam.getString("title");
				}
				catch(Exception e)
				{
				
				}
			}
		}	


		// The views and the page are built on the first start only, so a return to the screen
		// keeps the page as it was.
		if(webContent == null)
		{
			initView();
		}
	}
	
	/**
	 * Looks up and configures every view of the screen; it must run after onStart has settled
	 * strWebUrl and strTitle, since both are read here.
	 */
	private void initView()
	{
		ImageView imgBack = (ImageView)findViewById(R.id.news_detail_ret_back);
		imgBack.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
				WebNewsDetailActivity.this.finish();
				// Called after finish so the given animations apply to this screen's exit.
				WebNewsDetailActivity.this.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

		TextView tvTitle = (TextView)findViewById(R.id.news_detail_title);
		tvTitle.setText(strTitle);
		// New params replace whatever the layout file gave the title, so only wrap-content sizing
		// and centring in the parent remain.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		tvTitle.setLayoutParams(lp);		
		
		tvCommentCount = (TextView)findViewById(R.id.news_detail_comment_content);
		tvCommentCount.setVisibility(View.GONE);
		
		tvLikeCount = (TextView)findViewById(R.id.news_detail_like_count);		
		
		ImageView imgComment = (ImageView)findViewById(R.id.news_detail_comment);
		imgComment.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {

            }
        });
		
		ImageView imgFont = (ImageView)findViewById(R.id.news_detail_font);
		imgFont.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {

            }
        });
		
		RelativeLayout relLike = (RelativeLayout)findViewById(R.id.news_detail_like);
		relLike.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {

            }
        });
		
		ImageView imgShare = (ImageView)findViewById(R.id.news_detail_share);
		imgShare.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {

            }
        });

		ImageView imgCollect = (ImageView)findViewById(R.id.news_detail_collect);
		imgCollect.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {

            }
        });
		
		LinearLayout linearToolbar = (LinearLayout) findViewById(R.id.news_detail_toobar);
		linearToolbar.setVisibility(View.GONE);
		
		webContent = (X5WebView)findViewById(R.id.web_view);
		pgView = (ProgressView)findViewById(R.id.news_detail_content_progress);
		pgView.setVisibility(View.GONE);
		webContent.setVisibility(View.VISIBLE);	
		// The client and download listener are set before loadUrl so the first page's links and
		// downloads already go through them.
		initWebView();

		webContent.loadUrl(strWebUrl);
	}
	
	private void initWebView()
	{
		webContent.setWebViewClient(new WebViewClient()
		{
			// Keep link navigation inside this web view
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.v("click", url);
				view.loadUrl(url);
				// Returning true marks the URL as handled by the app, and loading it into the same
				// view keeps navigation on this screen.
				return true;
			}
       	});  
		webContent.setDownloadListener(new MyWebViewDownLoadListener());
		
	}
	
	private void renderNewsDetail(final NewsDetailDataStruct newsDetail)
	{
		// The count is shown after three spaces, so 12 becomes "   12".
		tvCommentCount.setText("   " + newsDetail.iCommentCount);
		tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));

		String strModel = getFromAssets("model.htm");

		// An empty result means the asset was missing or unreadable, and the web view is then left
		// unchanged.
		if(strModel != null && strModel.length() > 0)
		{
			// replace swaps every occurrence of each placeholder, not only the first.
			strModel = strModel.replace("%t%t", newsDetail.strTitle);
			strModel = strModel.replace("%s%s", newsDetail.strNewsContent);
			webContent.loadDataWithBaseURL(null, strModel, "text/html", "UTF-8", null);
		}

	}
	
	/**
	 * Reads a whole asset as text line by line; readLine drops line breaks, so "<p>a\n</p>" comes
	 * back as "<p>a</p>", and any failure while opening or reading yields "". Both readers are
	 * closed by the try block.
	 */
	private String getFromAssets(String fileName)
	{
		String sRes="";
		
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            while((line = bufReader.readLine()) != null)
                sRes += line;				
        } catch (Exception e) {
            sRes="";
        }
		return sRes;		
	}
}
