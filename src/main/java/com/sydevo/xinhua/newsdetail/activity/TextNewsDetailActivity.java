/*
 * Shows one news article. It reads the channel id, article id and comment flag from the launching
 * intent, or from a push-click payload in onStart, and fetches the article detail with an async
 * task two seconds later. The detail is rendered in a web view by filling one of three HTML
 * templates from assets, picked by the shared font-size setting. Bottom-bar actions (comment, like
 * or unlike, share, collect, font) each hand off to an async task, another activity or the local
 * collect store. Their callbacks update counts and icons through newsDetail, which stays null
 * until the first successful load. Login-gated actions open the login screen with request code 0
 * and the comment list uses request code 1; onActivityResult either reloads the detail or copies
 * back the comment count.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.activity.ImageDetailActivity;
import com.sydevo.xinhua.base.interfaces.INotifyCommon;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.asynctask.CancelLikeNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.CommentNewsTask;
import com.sydevo.xinhua.newsdetail.asynctask.GetNewsDetailTask;
import com.sydevo.xinhua.newsdetail.asynctask.LikeNewsTask;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;
import com.sydevo.xinhua.newsdetail.interfaces.INotifyNewsDetail;
import com.sydevo.xinhua.third.sharesdk.ShareAllActivity;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.ProgressView.OnLoadProgressListener;
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.JudgeNetworkUtils;
import com.sydevo.xinhua.utils.NewsCollectUtils;
import com.sydevo.xinhua.utils.SaveBwUtils;
import com.sydevo.xinhua.utils.x5.X5WebView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONObject;

/**
 * 新闻详情
 */
@SuppressLint("JavascriptInterface")
public class TextNewsDetailActivity extends BaseActivity
{
	/**
	 * The activity itself, used as the Context for toasts, intents and utilities, and cast back to
	 * Activity in startLogin.
	 */
	private Context mContext;
	private ProgressView pgView;
	/**
	 * List-item data passed as "newsinfo"; it may be null, in which case the collect handler
	 * builds one from newsDetail.
	 */
	private NewsCacheItemDataStruct newsInfo;

	/**
	 * Null until renderNewsDetail runs; the like, comment-count, collect, share and font code all
	 * check it before use.
	 */
	private NewsDetailDataStruct newsDetail;
	private TextView tvCommentCount;
	private TextView tvLikeCount;
	private ImageView imgNewsLike;
	private TextView tvCommentContent;

	private X5WebView webContent;

	private PopupWindow popComment;

	/**
	 * -1 marks a missing id; onStart and reloadDetailInfo show a toast instead of loading when the
	 * article id is -1.
	 */
	private int iChannelId;
	private int iArticleId;

	private String strNewsThumb;

	private Boolean bComment = false;
	/**
	 * Makes the push handling and the initial load in onStart run once per instance, because
	 * onStart runs again each time the activity returns to the foreground.
	 */
	private Boolean bStart = false;

	//保存的文件夹
	private String                APP_CACAHE_DIRNAME  = "YuYue";
	/**
	 * Passed to GetNewsDetailTask as 1 or 0.
	 */
	private int iSaveBw = 0;

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_detail_text_activity);

		mContext = this;

		iChannelId = getIntent().getIntExtra("channelId", -1);
		iArticleId = getIntent().getIntExtra("articleId", -1);
		bComment = getIntent().getBooleanExtra("comment", false);
		newsInfo   = (NewsCacheItemDataStruct) getIntent().getSerializableExtra("newsinfo");
		strNewsThumb  = getIntent().getStringExtra("thumb");

		iSaveBw = SaveBwUtils.saveBwEnabled(mContext)?1:0;

		// iSaveBw stays 1 only when the setting is on and the network is slower than 4G; 4G or
		// WiFi forces 0 for the detail request.
		iSaveBw = (JudgeNetworkUtils.getNetWorkType(mContext) < JudgeNetworkUtils.NETWORK_4G)?iSaveBw:0;

		initView();

	}

	@Override
	public void onStart() {
		super.onStart();

		if(!bStart){
			// A non-null result carries the push payload; when its custom content is non-empty, it
			// overrides the ids read from the intent.
			XGPushClickedResult click = XGPushManager.onActivityStarted(this);

			if(click != null) {
				String strCustom = click.getCustomContent();

				if(strCustom != null && strCustom.length() > 0){
					JSONObject jsonPushParam;

					try {
						jsonPushParam = new JSONObject(strCustom);
						// The payload holds string fields, e.g.
						// {"channel":"3","article":"120","comment":"1"} sets channel 3 and article
						// 120 and shows the comment views. A parse failure is swallowed, and
						// assignments already made stay, so a bad "comment" field still keeps the
						// new ids.
						iChannelId = Integer.parseInt(jsonPushParam.getString("channel"));
						iArticleId = Integer.parseInt(jsonPushParam.getString("article"));
						bComment   = (Integer.parseInt(jsonPushParam.getString("comment"))==1)?true:false;
						tvCommentCount.setVisibility(bComment?View.VISIBLE:View.GONE);
						findViewById(R.id.news_detail_comment).setVisibility(bComment?View.VISIBLE:View.GONE);
					}
					catch (Exception e) {
					}
				}
			}

			if(iArticleId == -1){
				Toast.makeText(mContext, "文章不存在！", Toast.LENGTH_SHORT).show();
			}
			else{
				Handler handler = new Handler();
				// The handler is created on the main thread in onStart, so loadNewsData runs there
				// 2000 ms later.
				handler.postDelayed(new Runnable() {
					public void run() {
						loadNewsData();
					}
				}, 2000);
			}
			// Set whatever the outcome, so returning from login or from the comment list does not
			// read the push data again or start a second load.
			bStart = true;
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Paired with XGPushManager.onActivityStarted in onStart.
		XGPushManager.onActivityStoped(this);
	}

	/**
	 * Callback of GetNewsDetailTask: ret 1 with non-null data counts as success; anything else
	 * puts the ProgressView into its error state, whose retry calls loadNewsData again.
	 */
	private INotifyNewsDetail getNewsDetail = new INotifyNewsDetail() {

		@Override
		public void notifyChange(NewsDetailDataStruct newsDetail, int ret) {
			if(ret == 1 && newsDetail != null){
				pgView.loadSuccess();
				pgView.setVisibility(View.GONE);

				renderNewsDetail(newsDetail);
			}
			else{
				pgView.loadError();
			}
		}

	};

	///////////////////Comment/////////////////////////////////
	private INotifyCommon commentListener = new INotifyCommon() {

		@Override
		public void notifyChange(Map<String, Object> mData, int ret) {
			if(ret == 1){
				Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();

				updateCommentCount();

				if(popComment != null && popComment.isShowing()) {
					popComment.dismiss();
					popComment = null;
				}
			}
			else{
				Toast.makeText(mContext, "评论失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}

	};
	///////////////////End/////////////////////////////////////

	///////////////////NewsLike///////////////////////////////
	private INotifyCommon notifyLike = new INotifyCommon() {

		@Override
		public void notifyChange(Map<String, Object> mData, int ret) {
			if(ret == 1){
				Toast.makeText(mContext, "已点赞", Toast.LENGTH_SHORT).show();

				if(newsDetail != null) {
					newsDetail.iLikeCount = newsDetail.iLikeCount+1;
					newsDetail.bLiked = true;

					tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));
					imgNewsLike.setImageResource(R.drawable.news_detail_like_on);
				}
				else{
					tvLikeCount.setText(String.valueOf(1));
				}
			}
			else{
				Toast.makeText(mContext, "执行失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}

	};
	///////////////////END//////////////////////////////////////

	///////////////////CancelNewsLike///////////////////////////
	private INotifyCommon notifyCancelLike = new INotifyCommon() {

		@Override
		public void notifyChange(Map<String, Object> mData, int ret) {
			if(ret == 1){
				Toast.makeText(mContext, "已取消点赞", Toast.LENGTH_SHORT).show();

				if(newsDetail != null) {
					newsDetail.bLiked = false;
					newsDetail.iLikeCount = newsDetail.iLikeCount-1;

					tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));
					imgNewsLike.setImageResource(R.drawable.news_detail_like);
				}
				else{
					tvLikeCount.setText(String.valueOf(0));
				}
			}
			else{
				Toast.makeText(mContext, "执行失败，请重试！", Toast.LENGTH_SHORT).show();
			}
		}

	};
	///////////////////END//////////////////////////////////////

	private void loadNewsData()
	{
		// A new task is built on every call because an AsyncTask instance can be executed only
		// once; retries from the ProgressView rely on this.
		GetNewsDetailTask newsTask = new GetNewsDetailTask(getNewsDetail, iArticleId, iChannelId, iSaveBw);
		newsTask.execute();
	}

	private void initView()
	{
		ImageView imgBack = (ImageView) findViewById(R.id.news_detail_ret_back);
		imgBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}

		});

		pgView = (ProgressView) findViewById(R.id.news_detail_content_progress);
		pgView.setOnLoadProgressListener(new OnLoadProgressListener() {

			@Override
			public void onRetry() {
				loadNewsData();
			}

		});

		tvCommentCount = (TextView) findViewById(R.id.news_detail_comment_content);
		tvCommentCount.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewsCommentActivity.class);
				intent.putExtra("article", iArticleId);
				// Request code 1 makes onActivityResult read a "count" extra back from the comment
				// list.
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
			}

		});

		tvLikeCount = (TextView) findViewById(R.id.news_detail_like_count);

		final ImageView imgComment = (ImageView) findViewById(R.id.news_detail_comment);
		imgComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state decides between opening the comment popup and sending the user to
				// the login screen.
				UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();

				if(userInfo.isLogin()){
					showComment();
				}
				else{
					startLogin();
				}
			}

		});

		// Visibility is decided here from the intent flag; a comment flag that arrives later from a
		// push click in onStart decides it again.
		if(!bComment){
			tvCommentCount.setVisibility(View.GONE);
			imgComment.setVisibility(View.GONE);
		}

		final ImageView imgFont = (ImageView) findViewById(R.id.news_detail_font);
		imgFont.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// true advances the font size by one step before rendering again.
				setNewsFont(true);
			}

		});

		RelativeLayout relLike = (RelativeLayout) findViewById(R.id.news_detail_like);
		relLike.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();

				if(userInfo.isLogin()){
					// Only logged-in users reach doLike; others go to login with request code 0.
					doLike();
				}
				else{
					startLogin();
				}
			}

		});

		imgNewsLike = (ImageView) findViewById(R.id.news_detail_like_img);

		ImageView imgShare = (ImageView) findViewById(R.id.news_detail_share);
		imgShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// List-item title and description are preferred; the loaded detail is the
				// fallback, and with neither there is nothing to share.
				if(newsInfo != null)
				{
					showShare(newsInfo.strNewsTitle, newsInfo.strNewsDesc);
				}
				else if(newsDetail != null){
					showShare(newsDetail.strTitle, newsDetail.strAbstract);
				}
			}

		});

		final ImageView imgCollect = (ImageView) findViewById(R.id.news_detail_collect);
		imgCollect.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Toggles collection: an article already stored is removed, otherwise it is added
				// and the icon changes to match.
				NewsCollectUtils newsCollect = new NewsCollectUtils(XinHuaApplication.dbManager);

				if(newsCollect.checkIfCollect(iArticleId)){
					newsCollect.removeCacheList(mContext, iArticleId);
					imgCollect.setImageResource(R.drawable.collect);
				}
				else{
					if(newsInfo == null && newsDetail != null){
						// Without list-item data, one is built from the loaded detail with an
						// empty thumb. If the detail has not loaded yet, nothing is saved. The
						// built object is then also used by share.
						newsInfo = new NewsCacheItemDataStruct(iChannelId, iArticleId, 0, newsDetail.strTitle, newsDetail.strAbstract, "", null);
					}

					if(newsInfo != null){
						newsCollect.addCacheList(mContext, newsInfo, iChannelId);
						imgCollect.setImageResource(R.drawable.collect_p);
					}
				}
			}

		});

		// Sets the initial collect icon from the store before any click.
		NewsCollectUtils newsCollect = new NewsCollectUtils(XinHuaApplication.dbManager);

		if(newsCollect.checkIfCollect(iArticleId)){
			imgCollect.setImageResource(R.drawable.collect_p);
		}

		webContent = (X5WebView) findViewById(R.id.web_view);

		initWebView();
	}

	private void initWebView()
	{
		webContent.getSettings().setJavaScriptEnabled(true);
		// Page scripts can call imageListener.showImage(name) to open the image viewer with that
		// string.
		webContent.addJavascriptInterface(new JavaScriptObject(mContext), "imageListener");
	}

	private class JavaScriptObject{
		Context mContxt;

		public JavaScriptObject(Context mContxt){
			this.mContxt = mContxt;
		}

		@JavascriptInterface
		public void showImage(String name){
			// The string from the page is passed on unchanged as the "image_string" extra.
			showBigImage(name);
		}
	}

	private void showBigImage(String strBigImage)
	{
		Intent intent = new Intent();
		intent.setClass(mContext, ImageDetailActivity.class);

		intent.putExtra("image_string", strBigImage);
		startActivity(intent);
	}

	/**
	 * Keeps the detail for the like, comment, collect and share handlers, fills the counters and
	 * title, and renders the body at the current font size without changing it.
	 */
	private void renderNewsDetail(NewsDetailDataStruct newsDetail){
		this.newsDetail = newsDetail;

		tvCommentCount.setText("   " + newsDetail.iCommentCount);
		tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));

		webContent.setVisibility(View.VISIBLE);

		if(newsDetail.bLiked){
			imgNewsLike.setImageResource(R.drawable.news_detail_like_on);
		}
		else{
			imgNewsLike.setImageResource(R.drawable.news_detail_like);
		}

		TextView tvContent = (TextView) findViewById(R.id.news_detail_title);
		tvContent.setText(newsDetail.strTitle);

		setNewsFont(false);
	}

	/**
	 * Reads an asset file line by line. Any failure returns "", which setNewsFont treats as
	 * nothing to render.
	 */
	private String getFromAssets(String fileName){
        String result = "";
        try (InputStreamReader inputReader = new InputStreamReader( getResources().getAssets().open(fileName) );
             BufferedReader bufReader = new BufferedReader(inputReader)) {
            String line="";
            while((line = bufReader.readLine()) != null)
                result += line;
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

	///////////////Share/////////////////////
	private void showShare(String strTitle, String strDesc) {
		Intent intent = new Intent();
		intent.setClass(mContext, ShareAllActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("text", strDesc);
		intent.putExtra("shareType", 1);
		intent.putExtra("thumb", strNewsThumb);
		// The URL carries the app id, article id and channel id, e.g. article 120 in channel 3
		// gives a=120&c=3.
		intent.putExtra("shareUrl", "http://share.example/v.php?p="+XinHuaApplication.APP_ID + "&a=" + iArticleId + "&c=" + iChannelId + "&from=timeline&isappinstalled=1");
		startActivity(intent);
	}
	////////////////////END/////////////////////

	private void showComment()
	{
		View customView = getLayoutInflater().inflate(R.layout.news_comment_dialog, null, false);
		// The popup fills the whole window, so its root view sits over the article.
		popComment = new PopupWindow(customView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Touches that reach the root view and not a control in it dismiss the popup; returning
		// false leaves the event unconsumed.
		customView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(popComment != null && popComment.isShowing()) {
					popComment.dismiss();
					popComment = null;
				}
				return false;
			}

		});

		TextView tvCancel = (TextView) customView.findViewById(R.id.news_comment_dialog_cancel);
		tvCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(popComment != null && popComment.isShowing()) {
					popComment.dismiss();
					popComment = null;
				}
			}

		});

		TextView tvDone = (TextView) customView.findViewById(R.id.news_comment_dialog_done);
		tvDone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// tvCommentContent is assigned below, before the popup is shown, so it is set by
				// the time this click can happen.
				String strCommentData = tvCommentContent.getText().toString();

				submitComment(strCommentData);
			}

		});

		tvCommentContent = (TextView) customView.findViewById(R.id.news_comment_dialog_content);

		// Focusable so the text field in the popup can take keyboard input.
		popComment.setFocusable(true);

		LinearLayout parent = (LinearLayout) findViewById(R.id.news_detail_parent);

		popComment.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	private void submitComment(String strContent)
	{
		// No length check is made here, so empty text is sent to the task too.
		CommentNewsTask comment = new CommentNewsTask(commentListener, iArticleId, strContent);
		comment.execute();
	}

	private void updateCommentCount() {
		if(newsDetail != null) {
			// Only the cached count is changed; before the detail loads, a successful comment
			// leaves the counter as it was.
			newsDetail.iCommentCount++;
			tvCommentCount.setText(String.valueOf(newsDetail.iCommentCount));
		}
	}

	/**
	 * Chooses like or cancel-like from bLiked; before the detail loads, a tap does nothing.
	 */
	private void doLike() {
		if(newsDetail != null) {
			if(!newsDetail.bLiked) {
				LikeNewsTask likeTask = new LikeNewsTask(notifyLike, iArticleId);

				likeTask.execute();
			}
			else{
				CancelLikeNewsTask likeTask = new CancelLikeNewsTask(notifyCancelLike, iArticleId);

				likeTask.execute();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void setNewsFont(Boolean bAdd){
		String strModel;

		if(newsDetail != null)
		{
			if(bAdd){
				// Cycles 0, 1, 2, 0. The static field keeps the choice for later articles in the
				// same process.
				XinHuaApplication.NEWS_FONT_SIZE = (XinHuaApplication.NEWS_FONT_SIZE+1)%3;
			}

			// 0 uses model_s.htm, 1 model.htm, 2 model_l.htm. Each replaces every %t%t with the
			// title, %m%m with the time, %f%f with the source and %s%s with the body. For example,
			// size 2 plus one step gives 0 and loads model_s.htm.
			switch(XinHuaApplication.NEWS_FONT_SIZE)
			{
				case 0:
					strModel = getFromAssets("model_s.htm");
					if(strModel != null && strModel.length()>0){
						strModel = strModel.replace("%t%t", newsDetail.strTitle);
						strModel = strModel.replace("%m%m", newsDetail.strTime);
						strModel = strModel.replace("%f%f", newsDetail.strSource);

						strModel = strModel.replace("%s%s", newsDetail.strNewsContent);

						// Loaded with a null base URL; reload runs only after a user font change,
						// not on the first render.
						webContent.loadDataWithBaseURL(null, strModel, "text/html", "UTF-8", null);
						if(bAdd)
						webContent.reload();
					}
				break;
				case 1:
					strModel = getFromAssets("model.htm");
					if(strModel != null && strModel.length()>0){
						strModel = strModel.replace("%t%t", newsDetail.strTitle);
						strModel = strModel.replace("%m%m", newsDetail.strTime);
						strModel = strModel.replace("%f%f", newsDetail.strSource);

						strModel = strModel.replace("%s%s", newsDetail.strNewsContent);

						webContent.loadDataWithBaseURL(null, strModel, "text/html", "UTF-8", null);
						if(bAdd)
						webContent.reload();
					}
				break;
				case 2:
					strModel = getFromAssets("model_l.htm");
					if(strModel != null && strModel.length()>0){
						strModel = strModel.replace("%t%t", newsDetail.strTitle);
						strModel = strModel.replace("%m%m", newsDetail.strTime);
						strModel = strModel.replace("%f%f", newsDetail.strSource);

						strModel = strModel.replace("%s%s", newsDetail.strNewsContent);

						webContent.loadDataWithBaseURL(null, strModel, "text/html", "UTF-8", null);
						if(bAdd)
						webContent.reload();
					}
				break;
			}
		}
	}

	/**
	 * Hides the web view, shows the progress view and fetches the detail again.
	 */
	private void reloadDetailInfo() {
		if(iArticleId == -1){
			Toast.makeText(mContext, "文章不存在！", Toast.LENGTH_SHORT).show();
		}
		else{
			webContent.setVisibility(View.GONE);
			pgView.setVisibility(View.VISIBLE);

			loadNewsData();
		}
	}

	//Jump to Login Activity
	public void startLogin()
	{
		Intent intent = new Intent();

		//跳转到登录页面
		intent.setClass(mContext, LoginActivity.class);

		// Request code 0 sends the result to the reload-and-broadcast branch of onActivityResult.
		startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled login or comment screen changes nothing here.
		if(resultCode == RESULT_CANCELED) {
			return;
		}

		switch(requestCode)
		{
			case 0:
			{
				reloadDetailInfo();

				sendLoginBroadcast();
			}
			break;
			case 1:
			{
				// The default is -1 and only positive counts are applied, so a missing or zero
				// count leaves the display as it is.
				int iCommentCount = data.getIntExtra("count", -1);


				if(iCommentCount > 0){
					if(newsDetail != null){
						newsDetail.iCommentCount = iCommentCount;
					}

					tvCommentCount.setText(String.valueOf(iCommentCount));
				}
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	//Send login broadcast.
	private void sendLoginBroadcast()
	{
		Intent intent = new Intent();
		// A broadcast with this action announces the login to any receiver registered for it.
		intent.setAction("com.sydevo.xinhua.login");

		sendBroadcast(intent);
	}
}
