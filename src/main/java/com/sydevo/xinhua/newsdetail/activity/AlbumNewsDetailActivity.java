/*
 * Shows an image-album news article. onCreate reads the intent extras and the bandwidth flag, then
 * builds the views. onStart, only on its first run, may replace the ids with values from a clicked
 * push notification and then starts GetNewsDetailTask. That task reports to getNewsDetail, which
 * calls renderNewsDetail to store newsDetail; the like, comment, font, share, collect and pager
 * code all read that field. Like and comment tasks report back through callbacks that change
 * newsDetail counts and the views, and the login and comment-list activities return through
 * onActivityResult with request codes 0 and 1.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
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
import com.sydevo.xinhua.user.activity.LoginActivity;
import com.sydevo.xinhua.user.bean.UserInfoDataStruct;
import com.sydevo.xinhua.utils.JudgeNetworkUtils;
import com.sydevo.xinhua.utils.NewsCollectUtils;
import com.sydevo.xinhua.utils.SaveBwUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * @category 图片集详情
 */
public class AlbumNewsDetailActivity extends BaseActivity {

	/**
	 * Pager with one page per lAlbumData entry; initView sets its height from the screen width.
	 */
	private ViewPager vpContent;
	private LinearLayout linearNewsContent;
	private ProgressView pgLoading;
	private Context mContext;
	/**
	 * Both ids default to -1 when the extra is absent; an article id of -1 shows a "not found"
	 * toast and skips loading.
	 */
	private int iArticleId, iChannelId;
	/**
	 * Decides whether the comment icon and the comment count are visible; set from the intent
	 * extra and possibly reset by a push click.
	 */
	private Boolean bComment = false;
	/**
	 * Makes the push handling and first load in onStart run once, not on every return to the
	 * foreground.
	 */
	private Boolean bStart = false;
	private TextView tvCommentContent;
	private TextView tvCommentCount;
	private TextView tvLikeCount;
	private TextView tvNewsTitle;
	private TextView tvNewsDesc;
	private TextView tvNewsPage;
	private ImageView imgNewsLike;
	/**
	 * Taken from the intent and used only as the thumbnail extra when sharing; may be null.
	 */
	private String strNewsThumb;
	/**
	 * List-item data passed by the caller, or null; the collect handler builds one from newsDetail
	 * when it is missing.
	 */
	private NewsCacheItemDataStruct newsInfo;
	/**
	 * Null until the first successful load; handlers that need it either check for null or run
	 * only after rendering.
	 */
	private NewsDetailDataStruct newsDetail;
	/**
	 * Non-null only while the comment window is open; every dismiss path also clears it.
	 */
	private PopupWindow popComment;
	/**
	 * 1 when bandwidth saving applies, otherwise 0; passed to GetNewsDetailTask.
	 */
	private int iSaveBw;
	
	
	/**
	 * 获取文章详情回调
	 */
	private INotifyNewsDetail getNewsDetail = new INotifyNewsDetail() {

		@Override
		public void notifyChange(NewsDetailDataStruct mNewsDetail,
				int iRetCode) {
			// A return code of 1 with data means success. Any other result shows the error state,
			// whose retry button calls loadNewsData again.
			if (iRetCode == 1 && mNewsDetail != null) {
				pgLoading.loadSuccess();
				pgLoading.setVisibility(View.GONE);
				linearNewsContent.setVisibility(View.VISIBLE);
				renderNewsDetail(mNewsDetail);
			} else {
				pgLoading.loadError();
			}
		}

	};

	/**
	 * 发送评论回调
	 */
	private INotifyCommon commentListener = new INotifyCommon() {

		@Override
		public void notifyChange(Map<String, Object> mData,
				int iRetCode) {
			if (iRetCode == 1) {
				Toast.makeText(mContext, "评论成功", Toast.LENGTH_SHORT).show();
				// Raises the local count by one rather than fetching the detail again.
				updateCommentCount();
				// On success the window closes; on failure it stays open so the typed text is kept
				// for another try.
				if (popComment != null && popComment.isShowing()) {
					popComment.dismiss();
					popComment = null;
				}
			} else {
				Toast.makeText(mContext, "评论失败，请重试！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * 点赞回调.
	 */
	private INotifyCommon notifyLike = new INotifyCommon() {

		@Override
		public void notifyChange(Map<String, Object> mData,
				int iRetCode) {
			if (iRetCode == 1) {
				Toast.makeText(mContext, "已点赞",
						Toast.LENGTH_SHORT).show();
				// doLike only starts a task once newsDetail is loaded, so the else branch can only
				// show a fixed 1 with no stored count behind it.
				if (newsDetail != null) {
					// Example: a count of 5 becomes 6 and bLiked becomes true, so the next tap
					// goes to CancelLikeNewsTask.
					newsDetail.iLikeCount += 1;
					newsDetail.bLiked = true;
					tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));
					imgNewsLike.setImageResource(R.drawable.news_detail_like_on);
				} else {
					tvLikeCount.setText(String.valueOf(1));
				}
			} else {
				Toast.makeText(mContext, "执行失败，请重试！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * 取消点赞回调.
	 */
	private INotifyCommon notifyCancelLike = new INotifyCommon() {

		@Override
		public void notifyChange(Map<String, Object> mData,
				int iRetCode) {
			if (iRetCode == 1) {
				Toast.makeText(mContext, "已取消点赞",
						Toast.LENGTH_SHORT).show();
				// Mirrors the like callback: 6 becomes 5 and bLiked is cleared, so the next tap
				// sends a like again.
				if (newsDetail != null) {
					newsDetail.bLiked = false;
					newsDetail.iLikeCount -= 1;
					tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));
					imgNewsLike.setImageResource(R.drawable.news_detail_like);
				} else {
					tvLikeCount.setText(String.valueOf(0));
				}
			} else {
				Toast.makeText(mContext, "执行失败，请重试！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, which looks up the views in this layout.
		setContentView(R.layout.news_detail_album_activity);
		mContext = this;
		/**
		 * 获取传参
		 */
		iChannelId = getIntent().getIntExtra("channelId", -1);
		iArticleId = getIntent().getIntExtra("articleId", -1);
		bComment = getIntent().getBooleanExtra("comment", false);
		// Unchecked cast of the serializable extra; it is null when the caller passes no item.
		newsInfo = (NewsCacheItemDataStruct) getIntent().getSerializableExtra(
				"newsinfo");
		strNewsThumb = getIntent().getStringExtra("thumb");
		/**
		 * 节省流量
		 */
		iSaveBw = SaveBwUtils.saveBwEnabled(mContext) == true ? 1 : 0;
		// A 4G or WiFi network forces iSaveBw to 0 whatever the setting is. Below 4G the user
		// setting stands. The result is passed to GetNewsDetailTask.
		iSaveBw = JudgeNetworkUtils.getNetWorkType(mContext) < JudgeNetworkUtils.NETWORK_4G ? iSaveBw : 0;
		// Must run before onStart, which writes to tvCommentCount and the comment icon.
		initView();
	}


	@Override
	public void onStart() {
		super.onStart();
		/**
		 * 判断启动是不是推送，如果是，处理推送参数
		 */
		if (bStart == false) {
			/** 1.判断是否是信鸽推送 */
			XGPushClickedResult click = XGPushManager.onActivityStarted(this);
			// A non-null result holds the clicked notification's custom content, read here as
			// JSON.
			if (click != null) {
				String strCustom = click.getCustomContent();
				if (strCustom != null && strCustom.length() > 0) {
					try {
						// The JSON needs string fields channel, article and comment, each parsed
						// as an integer. For example {"channel":"3","article":"120","comment":"1"}
						// gives channel 3, article 120 and visible comment views.
						JSONObject jsonPushParam = new JSONObject(strCustom);
						// Any parse error is swallowed. Fields assigned before the failure keep
						// their new values, and the rest keep the intent values.
						iChannelId = Integer.parseInt(jsonPushParam
								.getString("channel"));
						iArticleId = Integer.parseInt(jsonPushParam
								.getString("article"));
						bComment = (Integer.parseInt(jsonPushParam
								.getString("comment")) == 1) ? true : false;
						// Visibility is set again here because initView decided it from the intent
						// extra only.
						tvCommentCount.setVisibility(bComment ? View.VISIBLE : View.GONE);
						findViewById(R.id.news_detail_comment).setVisibility(bComment ? View.VISIBLE : View.GONE);
					} catch (Exception e) {
					}
				}
			}
			/** 2.加载数据 */
			if (iArticleId == -1) {
				Toast.makeText(mContext, "文章不存在！",
						Toast.LENGTH_SHORT).show();
			} else {
				loadNewsData();
			}
			// Set even when the article id is -1, so a later onStart does not repeat the toast.
			bStart = true;
		}
	}


	private void loadNewsData() {
		// Each call makes a new task whose result goes to getNewsDetail. It is used for the first
		// load, for retry and for reloading after login.
		GetNewsDetailTask newsTask = new GetNewsDetailTask(getNewsDetail,
				iArticleId, iChannelId, iSaveBw);
		newsTask.execute();
	}


	/**
	 * @category 初始化界面
	 */
	private void initView() {
		/**
		 * 返回
		 */
		ImageView imgBack = (ImageView) findViewById(R.id.news_detail_ret_back);
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);
			}

		});

		/**
		 * 评论
		 */
		tvCommentCount = (TextView) findViewById(R.id.news_detail_comment_content);
		// Opens the comment list with request code 1; the count it returns is applied in
		// onActivityResult.
		tvCommentCount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, NewsCommentActivity.class);
				intent.putExtra("article", iArticleId);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}

		});
		tvLikeCount = (TextView) findViewById(R.id.news_detail_like_count);
		ImageView imgComment = (ImageView) findViewById(R.id.news_detail_comment);
		imgComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 判断是否有登陆，如果登陆，显示评论窗口，否则跳转登陆窗口
				 */
				UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
				// Commenting needs a logged-in user; otherwise login starts with request code 0,
				// which reloads the detail on return.
				if (userInfo.isLogin()) {
					showComment();
				} else {
					startLogin();
				}
			}

		});
		// bComment defaults to false, so the comment icon and count stay hidden unless the caller
		// passes comment=true. A push click's comment flag, read in onStart, decides them again.
		if (bComment == false) {
			imgComment.setVisibility(View.GONE);
			tvCommentCount.setVisibility(View.GONE);
		}
		/**
		 * 字体
		 */
		ImageView imgFont = (ImageView) findViewById(R.id.news_detail_font);
		imgFont.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// True advances the shared font size one step; see setNewsFont.
				setNewsFont(true);
			}

		});

		/**
		 * 点赞
		 */
		RelativeLayout relLike = (RelativeLayout) findViewById(R.id.news_detail_like);
		relLike.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				/**
				 * 判断是否已经登陆
				 */
				UserInfoDataStruct userInfo = UserInfoDataStruct.getInstance();
				// Liking also needs a login; doLike itself does nothing until the detail has
				// loaded.
				if (userInfo.isLogin()) {
					doLike();
				} else {
					startLogin();
				}
			}

		});
		imgNewsLike = (ImageView) findViewById(R.id.news_detail_like_img);
		/**
		 * 分享
		 */
		ImageView imgShare = (ImageView) findViewById(R.id.news_detail_share);
		imgShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Prefers the caller's item over the loaded detail; if both are null the tap does
				// nothing.
				if (newsInfo != null) {
					showShare(newsInfo.strNewsTitle, newsInfo.strNewsDesc);
				} else if (newsDetail != null) {
					showShare(newsDetail.strTitle, newsDetail.strAbstract);
				}
			}

		});

		/**
		 * 收藏
		 */
		final ImageView imgCollect = (ImageView) findViewById(R.id.news_detail_collect);
		imgCollect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NewsCollectUtils newsCollect = new NewsCollectUtils(
						XinHuaApplication.dbManager);
				// Toggles the collected state: a collected article is removed, otherwise it is
				// added.
				if (newsCollect.checkIfCollect(iArticleId)) {
					newsCollect.removeCacheList(mContext, iArticleId);
					imgCollect.setImageResource(R.drawable.collect);
				} else {
					// The entry built here uses the literal 4 and an empty string as passed, plus
					// the album URLs from getAlbumData, and it is kept in newsInfo for later taps.
					if (newsInfo == null && newsDetail != null) {
						/**
						 * 如果文章信息为空，则手动拼凑一个文章
						 */
						newsInfo = new NewsCacheItemDataStruct(iChannelId,
								iArticleId, 4,
								newsDetail.strTitle, newsDetail.strAbstract,
								"", getAlbumData());
					}
					// With neither the caller's item nor a loaded detail, nothing is stored and
					// the icon stays unchanged.
					if (newsInfo != null) {
						newsCollect.addCacheList(mContext, newsInfo, iChannelId);
						imgCollect.setImageResource(R.drawable.collect_p);
					}
				}
			}

		});
		/**
		 * 检查此文章是否已经被收藏
		 */
		NewsCollectUtils newsCollect = new NewsCollectUtils(
				XinHuaApplication.dbManager);
		// Sets the starting icon from the stored state.
		if (newsCollect.checkIfCollect(iArticleId)) {
			imgCollect.setImageResource(R.drawable.collect_p);
		}
		/**
		 * 内容
		 */
		vpContent = (ViewPager) findViewById(R.id.news_detail_content_vp);
		// The pager is 3:4 to the screen width; for example, a width of 1080 gives a height of
		// 810.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				XinHuaApplication.SCREEN_WIDTH,
				XinHuaApplication.SCREEN_WIDTH * 3 / 4);
		vpContent.setLayoutParams(lp);

		tvNewsTitle = (TextView) findViewById(R.id.news_detail_content_title);
		tvNewsDesc = (TextView) findViewById(R.id.news_detail_content_desc);
		tvNewsPage = (TextView) findViewById(R.id.news_detail_content_page);
		linearNewsContent = (LinearLayout) findViewById(R.id.news_detail_content_layout);
		// Hidden until getNewsDetail reports success; the progress view shows in the meantime.
		linearNewsContent.setVisibility(View.GONE);
		pgLoading = (ProgressView) findViewById(R.id.news_detail_content_progress);
		pgLoading.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {

			@Override
			public void onRetry() {
				loadNewsData();
			}

		});
	}
	
	
	/**
	 * Returns null when there is no detail or no album list, otherwise the image URLs in page
	 * order; an empty list gives a zero-length array.
	 */
	private String[] getAlbumData() {
		String[] arrUrl = null;
		if (newsDetail != null && newsDetail.lAlbumData != null) {
			arrUrl = new String[newsDetail.lAlbumData.size()];
			for (int i = 0; i < newsDetail.lAlbumData.size(); i++) {
				arrUrl[i] = newsDetail.lAlbumData.get(i).strImageUrl;
			}
		}
		return arrUrl;
	}


	/**
	 * 渲染界面
	 * 
	 * @param newsData
	 *            获取文章详情数据
	 */
	private void renderNewsDetail(NewsDetailDataStruct newsData) {
		// Stored first because the adapter and the page listener read newsDetail instead of taking
		// the data as a parameter.
		newsDetail = newsData;
		/**
		 * 设置评论
		 */
		tvCommentCount.setText("   " + newsDetail.iCommentCount);

		/**
		 * 设置点赞
		 */
		tvLikeCount.setText(String.valueOf(newsDetail.iLikeCount));

		/**
		 * 显示滚动图片
		 */
		ImagePagerAdapter imageApdater = new ImagePagerAdapter();
		// A new adapter on each render, so a reload after login replaces all pages.
		vpContent.setAdapter(imageApdater);
		vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int index) {
				// index starts at 0: on a five-image album, index 2 shows "3/5" and the third
				// caption.
				tvNewsDesc
						.setText(newsDetail.lAlbumData.get(index).strImageContent);
				tvNewsPage.setText((index + 1) + "/"
						+ newsDetail.lAlbumData.size());
			}

		});
		/**
		 * 设置第一张描述
		 */
		if (newsDetail.lAlbumData != null && newsDetail.lAlbumData.size() > 0) {
			// onPageSelected does not fire for the starting page, so page one's caption and
			// counter are set here.
			tvNewsDesc.setText(newsDetail.lAlbumData.get(0).strImageContent);
			tvNewsPage.setText("1/" + newsDetail.lAlbumData.size());
		}
		/**
		 * 设置标题
		 */
		tvNewsTitle.setText(newsDetail.strTitle);
		/**
		 * 设置字体
		 */
		setNewsFont(false);
		/**
		 * 是否点赞
		 */
		if (newsDetail.bLiked) {
			// Chooses the like icon from the server flag; doLike uses the same flag to choose like
			// or cancel.
			imgNewsLike.setImageResource(R.drawable.news_detail_like_on);
		} else {
			imgNewsLike.setImageResource(R.drawable.news_detail_like);
		}
	}


	/**
	 * @category 分享
	 * @param strNewsTitle
	 *            文章标题
	 * @param strNewsDesc
	 *            文章描述
	 */
	private void showShare(String strNewsTitle, String strNewsDesc) {
		Intent intent = new Intent();
		intent.setClass(mContext, ShareAllActivity.class);
		intent.putExtra("title", strNewsTitle);
		intent.putExtra("text", strNewsDesc);
		// Besides the title and text, the share screen gets shareType 1, the thumbnail from the
		// intent and a URL built from APP_ID and the article and channel ids.
		intent.putExtra("shareType", 1);
		intent.putExtra("thumb", strNewsThumb);
		intent.putExtra("shareUrl",
				"http://share.example/v.php?p=" + XinHuaApplication.APP_ID
						+ "&a=" + iArticleId + "&c=" + iChannelId
						+ "&from=timeline&isappinstalled=1");
		startActivity(intent);
	}


	/**
	 * @category 显示评论弹窗
	 */
	private void showComment() {
		// Builds a new window each time and replaces popComment.
		View customView = getLayoutInflater().inflate(
				R.layout.news_comment_dialog, null, false);
		popComment = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		/**
		 * 关闭
		 */
		customView.setOnTouchListener(new View.OnTouchListener() {

			// Any touch that reaches the window's background closes it; returning false leaves the
			// event unconsumed.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				/**
				 * 触摸弹窗背景时关闭弹窗
				 */
				if (popComment != null && popComment.isShowing()) {
					popComment.dismiss();
					popComment = null;
				}
				return false;
			}

		});
		TextView tvCancel = (TextView) customView
				.findViewById(R.id.news_comment_dialog_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popComment != null && popComment.isShowing()) {
					popComment.dismiss();
					popComment = null;
				}
			}

		});
		/**
		 * 提交评论
		 */
		TextView tvDone = (TextView) customView
				.findViewById(R.id.news_comment_dialog_done);
		tvDone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// tvCommentContent is assigned further down, before the window is shown, so it is
				// set by the time this runs.
				String strCommentData = tvCommentContent.getText().toString();
				submitComment(strCommentData);
			}

		});
		tvCommentContent = (TextView) customView
				.findViewById(R.id.news_comment_dialog_content);

		/**
		 * 显示
		 */
		popComment.setFocusable(true);
		// The window fills the screen, anchored at the bottom of the activity's root layout.
		LinearLayout parent = (LinearLayout) findViewById(R.id.news_detail_parent);
		popComment.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}


	/**
	 * @category 提交评论
	 * @param strContent
	 *            提交内容
	 */
	private void submitComment(String strContent) {
		// The text is sent as typed, with no empty check; the result goes to commentListener.
		CommentNewsTask comment = new CommentNewsTask(commentListener,
				iArticleId, strContent);
		comment.execute();
	}


	/**
	 * @category 更新评论
	 */
	private void updateCommentCount() {
		// Unlike renderNewsDetail, this writes the count without the three leading spaces.
		if (newsDetail != null) {
			newsDetail.iCommentCount++;
			tvCommentCount.setText(String.valueOf(newsDetail.iCommentCount));
		}
	}


	/**
	 * 执行点赞
	 */
	private void doLike() {
		// The bLiked flag chooses between sending a like and cancelling one; nothing happens
		// before the detail has loaded.
		if (newsDetail != null) {
			if (newsDetail.bLiked == false) {
				LikeNewsTask likeTask = new LikeNewsTask(notifyLike, iArticleId);
				likeTask.execute();
			} else {
				CancelLikeNewsTask likeTask = new CancelLikeNewsTask(
						notifyCancelLike, iArticleId);
				likeTask.execute();
			}
		}
	}


	/**
	 * 设置字体
	 */
	private void setNewsFont(Boolean bAdd) {
		// Does nothing before the detail loads. NEWS_FONT_SIZE is a static, app-wide setting that
		// cycles 0, 1, 2, 0; for example (2 + 1) % 3 = 0.
		if (newsDetail != null) {
			if (bAdd) {
				XinHuaApplication.NEWS_FONT_SIZE = (XinHuaApplication.NEWS_FONT_SIZE + 1) % 3;
			}
			// Each size pairs a title dimension with a caption dimension, both applied in pixels.
			switch (XinHuaApplication.NEWS_FONT_SIZE) {
			case 0:
				tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_font_large));
				tvNewsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_font_small));
				break;
			case 1:
				tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_font_title));
				tvNewsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_font_normal));
				break;
			case 2:
				tvNewsTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_font_title_large));
				tvNewsDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						getResources().getDimension(R.dimen.app_font_large));
				break;
			}
		}
	}


	/**
	 * 重新加载详情
	 */
	private void reloadDetailInfo() {
		/** 加载数据 */
		if (iArticleId == -1) {
			Toast.makeText(mContext, "文章不存在！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Switches back to the loading view so the old content is not shown while the new
			// request runs.
			linearNewsContent.setVisibility(View.GONE);
			pgLoading.setVisibility(View.VISIBLE);
			loadNewsData();
		}
	}

	/**
	 * @category 显示大图
	 * @param strImageUrl
	 *            图片路径
	 */
	private void showBigImage(String strImageUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, ImageDetailActivity.class);
		// Opens one image full size, passing its URL as the "image_string" extra.
		intent.putExtra("image_string", strImageUrl);
		startActivity(intent);
	}


	/**
	 * 打开登录
	 */
	public void startLogin() {
		Intent intent = new Intent();
		intent.setClass(mContext, LoginActivity.class);
		// Request code 0 marks the login return in onActivityResult.
		startActivityForResult(intent, 0);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled returns are ignored entirely, including the super call. Request code 0 is login
		// and 1 is the comment list.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 0:
				// Loads the detail again after login and then broadcasts the login action.
				reloadDetailInfo(); // 登陆
				sendLoginBroadcast(); // 发送广播
				break;
			case 1:
				// The comment list returns its count as the "count" extra, -1 when absent; only
				// positive counts replace the shown and stored value.
				int iCommentCount = data.getIntExtra("count", -1);
				if (iCommentCount > 0) {
					if (newsDetail != null) {
						newsDetail.iCommentCount = iCommentCount;
					}
					tvCommentCount.setText(String.valueOf(iCommentCount));
				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 发送登陆广播
	 */
	private void sendLoginBroadcast() {
		Intent intent = new Intent();
		// Sends an implicit broadcast with only the login action and no extras.
		intent.setAction("com.sydevo.xinhua.login");
		sendBroadcast(intent);
	}

	/**
	 * Builds each page from newsDetail.lAlbumData; it is only created by renderNewsDetail, after
	 * newsDetail is set.
	 */
	private class ImagePagerAdapter extends PagerAdapter {

		LayoutInflater layoutInflater = getLayoutInflater();
		private ImageLoader imageLoader = ImageLoader.getInstance();
		/**
		 * Images are cached on disk but not in memory, decoded as RGB_565 and down-sampled by an
		 * integer factor; the view is cleared before each load so a reused view shows no old
		 * image.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(false).cacheOnDisc(true)
				.resetViewBeforeLoading(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		public ImagePagerAdapter() {
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View imageLayout = layoutInflater.inflate(
					R.layout.news_detail_image_item, container, false);
			final ImageView imageview = (ImageView) imageLayout
					.findViewById(R.id.image);
			final ProgressBar spinner = (ProgressBar) imageLayout
					.findViewById(R.id.loading);
			// The tag holds the page position so the click handler can find the matching URL.
			imageview.setTag(position);

			String imageUri = newsDetail.lAlbumData.get(position).strImageUrl;
			// With an empty URL no load starts and the spinner stays visible.
			if (!TextUtils.isEmpty(imageUri)) {
				imageLoader.displayImage(imageUri, imageview, options,
						new SimpleImageLoadingListener() {
							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								spinner.setVisibility(View.GONE);
								imageview.setImageBitmap(loadedImage);
							}
						});
			}

			imageview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int iIndex = (Integer) v.getTag();
					String imageUri = newsDetail.lAlbumData.get(iIndex).strImageUrl;
					showBigImage(imageUri);
				}

			});
			// The page is added at index 0; the pager finds pages by the returned object, not by
			// child order.
			container.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public int getCount() {
			// Zero pages when the album list is null.
			return newsDetail.lAlbumData == null ? 0 : newsDetail.lAlbumData
					.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// A page matches its key because instantiateItem returns the page view itself.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		/**
		 * No adapter state is saved, so the pager keeps nothing across a recreation.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}
	}

}
