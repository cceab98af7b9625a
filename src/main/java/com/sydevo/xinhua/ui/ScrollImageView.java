/*
 * Shows a paged banner made of a ViewPager of images, a title line and a row of dot indicators,
 * all driven by the list passed to showContent. showContent stores the list, the channel and the
 * comment flag, sizes the pager, builds one dot per item and installs a fresh adapter. Page
 * changes then reach showCurrent through the listener set in initView, and showCurrent updates the
 * title and the dots. A click on a page calls openNews, which picks the destination from the
 * item's news type. The list starts empty, so nothing shows until showContent runs.
 */
package com.sydevo.xinhua.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：图片、标题与页码指示，点击按新闻类型打开
 */
public class ScrollImageView extends LinearLayout {
	private Context mContext;
	private ViewPager vpImages;
	private TextView tvTitle;
	private LinearLayout linearCursor;

	/**
	 * Read by the adapter, by showCurrent and by the dot builder. showContent replaces this
	 * reference with the caller's list and does not copy it, so the caller's list is read
	 * directly.
	 */
	private List<BannerImageDataStruct> lBannerData = new ArrayList<BannerImageDataStruct>();
	/**
	 * Holds one dot per banner item in the same order, so index i here matches page i.
	 */
	private List<ImageView> lCursor = new ArrayList<ImageView>();
	private int iChannelId;
	private Boolean bComment = false;

	public ScrollImageView(Context context) {
		super(context);
		initView(context);
	}

	public ScrollImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		setOrientation(VERTICAL);
		// Passing true attaches the inflated children to this layout, which lets the findViewById
		// calls below find them.
		LayoutInflater.from(context).inflate(R.layout.image_scroll_widget, this, true);
		vpImages = (ViewPager) findViewById(R.id.image_view_pager);
		tvTitle = (TextView) findViewById(R.id.image_title);
		linearCursor = (LinearLayout) findViewById(R.id.image_cursor_content);
		vpImages.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int iPosition) {
				showCurrent(iPosition);
			}
		});
	}

	public void showContent(int iWidth, int iChannel, List<BannerImageDataStruct> lData, Boolean bAllowComment) {
		iChannelId = iChannel;
		bComment = bAllowComment;
		lBannerData = lData;

		ViewGroup.LayoutParams lp = vpImages.getLayoutParams();
		// The pager height is three fifths of the given width, with integer division. For example,
		// a width of 1080 gives 3240 / 5 = 648.
		lp.height = iWidth * 3 / 5;
		vpImages.setLayoutParams(lp);

		// Old dots are cleared first, so a repeated showContent call does not add a second row.
		linearCursor.removeAllViews();
		lCursor.clear();
		for (int i = 0; i < lBannerData.size(); i++) {
			ImageView imgDot = new ImageView(mContext);
			LinearLayout.LayoutParams lpDot = new LinearLayout.LayoutParams(XinHuaApplication.dip2px(8),
					XinHuaApplication.dip2px(8));
			lpDot.leftMargin = XinHuaApplication.dip2px(4);
			imgDot.setLayoutParams(lpDot);
			linearCursor.addView(imgDot);
			lCursor.add(imgDot);
		}
		// A new adapter makes the pager rebuild its pages from the current list.
		vpImages.setAdapter(new BannerAdapter());
		vpImages.setCurrentItem(0);
		// Called directly, so the title and dots are set for page 0 even if no page-selected
		// callback arrives.
		showCurrent(0);
	}

	/** 当前页的标题与指示点 */
	private void showCurrent(int iPosition) {
		// Guards against positions past the end of the list. For example, with an empty list
		// showContent still calls this with 0.
		if (iPosition >= lBannerData.size()) {
			return;
		}
		tvTitle.setText(lBannerData.get(iPosition).strImageTitle);
		for (int i = 0; i < lCursor.size(); i++) {
			lCursor.get(i).setImageResource(i == iPosition ? R.drawable.dot_focused : R.drawable.dot_normal);
		}
	}

	/** 按类型打开：文字/富文本、视频、链接、图集 */
	private void openNews(BannerImageDataStruct item) {
		Intent intent = null;
		// Types 0 and 1 open the text screen. Type 2 hands the video URL to any app that can view
		// video. Type 3 opens a web page built from the article and channel ids, and type 4 opens
		// the album screen. Any other type returns without starting anything.
		switch (item.iNewsType) {
		case 0:
		case 1:
			intent = new Intent(mContext, TextNewsDetailActivity.class);
			break;
		case 2:
			intent = new Intent(Intent.ACTION_VIEW);
			// A null video URL is parsed as an empty string instead.
			intent.setDataAndType(Uri.parse(item.strVideoUrl == null ? "" : item.strVideoUrl), "video/*");
			break;
		case 3:
			// 轮播数据不带链接地址，打开该文章的网页
			intent = new Intent(mContext, WebNewsDetailActivity.class);
			intent.putExtra("url", "http://share.example/v.php?p=" + XinHuaApplication.APP_ID + "&a="
					+ item.iImageNewsId + "&c=" + iChannelId);
			intent.putExtra("title", item.strImageTitle);
			break;
		case 4:
			intent = new Intent(mContext, AlbumNewsDetailActivity.class);
			break;
		default:
			return;
		}
		// Only the text and album screens get the article extras; the video and web intents carry
		// none of them.
		if (item.iNewsType == 0 || item.iNewsType == 1 || item.iNewsType == 4) {
			intent.putExtra("comment", bComment);
			intent.putExtra("articleId", item.iImageNewsId);
			intent.putExtra("channelId", iChannelId);
			intent.putExtra("thumb", item.strImageUrl);
			// For an album (type 4), the banner image is passed as the only album picture; other
			// types pass null.
			intent.putExtra("newsinfo", new NewsCacheItemDataStruct(iChannelId, item.iImageNewsId, item.iNewsType,
					item.strImageTitle, "", item.strImageUrl, item.iNewsType == 4 ? new String[] { item.strImageUrl } : null));
		}
		mContext.startActivity(intent);
		// overridePendingTransition needs an Activity; from any other context the default
		// transition is used.
		if (mContext instanceof Activity) {
			((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	private class BannerAdapter extends PagerAdapter {
		/**
		 * Uses the same placeholder while loading, for an empty URL and on failure, and caches
		 * images in memory and on disk.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_place_holder)
				.showImageForEmptyUri(R.drawable.news_place_holder)
				.showImageOnFail(R.drawable.news_place_holder)
				.cacheInMemory(true).cacheOnDisk(true).build();

		@Override
		public int getCount() {
			return lBannerData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is its ImageView, because instantiateItem returns the view it adds.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int iPosition) {
			// Declared final so the click listener captures this page's item.
			final BannerImageDataStruct item = lBannerData.get(iPosition);
			ImageView imgBanner = new ImageView(mContext);
			imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgBanner.setContentDescription(item.strImageTitle);
			XinHuaApplication.imageLoader.displayImage(item.strImageUrl, imgBanner, options);
			imgBanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openNews(item);
				}
			});
			container.addView(imgBanner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imgBanner;
		}

		@Override
		public void destroyItem(ViewGroup container, int iPosition, Object object) {
			container.removeView((View) object);
		}
	}
}
