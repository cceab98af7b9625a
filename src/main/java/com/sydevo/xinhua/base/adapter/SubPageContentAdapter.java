/*
 * Maps list positions onto page data in a fixed order: header rows, at most one banner row,
 * child-channel rows, then news rows. getCount, getItem and getItemViewType all follow this order,
 * and getView inflates a layout for each type. Subclasses change the layout only through
 * iHeaderRows and bChildWithBanner. The banner is a single ScrollImageView that is reused and
 * refilled only after notifyDataSetChanged.
 */
package com.sydevo.xinhua.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.ui.ScrollImageView;

/**
 * 栏目列表：轮播行、子栏目行、新闻行（图集另有样式）。
 * 行序与SubPageContentFragment的点击处理一致（列表头部是第0行，不在本适配器内）。
 */
public class SubPageContentAdapter extends BaseAdapter {
	protected static final int TYPE_HEADER = 0;
	protected static final int TYPE_BANNER = 1;
	protected static final int TYPE_CHILD = 2;
	protected static final int TYPE_NEWS = 3;
	protected static final int TYPE_ALBUM = 4;

	protected Context mContext;
	protected int iChannelId;
	protected SubPageContentDataStruct lPageData;
	private LayoutInflater mInflater;
	private ScrollImageView bannerView;
	/**
	 * Starts true so the first banner bind fills the view, and notifyDataSetChanged sets it back
	 * to true.
	 */
	private Boolean bBannerChanged = true;
	/**
	 * Shared by every row: shows the placeholder while loading, for an empty URL and on failure,
	 * and caches images in memory and on disk.
	 */
	private DisplayImageOptions options;

	/** 适配器自带的首行数（首页为1） */
	protected int iHeaderRows = 0;
	/** 有轮播时是否仍显示子栏目（首页不显示） */
	protected Boolean bChildWithBanner = true;

	public SubPageContentAdapter(Context context, int iChannel, SubPageContentDataStruct pageData) {
		mContext = context;
		iChannelId = iChannel;
		lPageData = pageData;
		mInflater = LayoutInflater.from(context);
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.news_place_holder)
				.showImageForEmptyUri(R.drawable.news_place_holder)
				.showImageOnFail(R.drawable.news_place_holder)
				.cacheInMemory(true).cacheOnDisk(true).build();
	}

	private int getShownChildCount() {
		// A page with a banner and 3 children shows 0 child rows when bChildWithBanner is false,
		// and 3 otherwise.
		return (lPageData.hasBanner() && !bChildWithBanner) ? 0 : lPageData.getChildCount();
	}

	@Override
	public int getCount() {
		// 1 header, a banner, 3 shown children and 10 news items give 1 + 1 + 3 + 10 = 15 rows.
		return iHeaderRows + (lPageData.hasBanner() ? 1 : 0) + getShownChildCount()
				+ lPageData.getNewsCount();
	}

	@Override
	public int getViewTypeCount() {
		// One count per TYPE constant, so ListView keeps a separate recycle pool for each type and
		// never hands a news view to a child row.
		return 5;
	}

	@Override
	public int getItemViewType(int iPosition) {
		Object item = getItem(iPosition);
		// The header is checked first because getItem returns null there. The banner item is
		// neither bean type, so it falls through to TYPE_BANNER.
		if (iPosition < iHeaderRows) {
			return TYPE_HEADER;
		} else if (item instanceof ChildItemDataStruct) {
			return TYPE_CHILD;
		} else if (item instanceof NewsItemDataStruct) {
			return ((NewsItemDataStruct) item).iType == 4 ? TYPE_ALBUM : TYPE_NEWS;
		}
		return TYPE_BANNER;
	}

	/**
	 * 首行为null，轮播行为轮播数据列表，其后为ChildItemDataStruct、NewsItemDataStruct
	 */
	@Override
	public Object getItem(int iPosition) {
		// With 1 header, a banner and 2 children, position 2 maps to child 0 and position 4 maps
		// to news item 0.
		int iIndex = iPosition - iHeaderRows;
		if (iIndex < 0) {
			return null;
		}
		if (lPageData.hasBanner()) {
			if (iIndex == 0) {
				return lPageData.getBannerData();
			}
			iIndex--;
		}
		int iChildCount = getShownChildCount();
		if (iIndex < iChildCount) {
			return lPageData.getChildItem(iIndex);
		}
		return lPageData.getNewsItemData(iIndex - iChildCount);
	}

	@Override
	public long getItemId(int iPosition) {
		return iPosition;
	}

	@Override
	public void notifyDataSetChanged() {
		// Marks the banner for a refill, so new banner data reaches the reused view on the next
		// getView.
		bBannerChanged = true;
		super.notifyDataSetChanged();
	}

	@Override
	public View getView(int iPosition, View convertView, ViewGroup parent) {
		int iType = getItemViewType(iPosition);
		Object item = getItem(iPosition);
		switch (iType) {
		case TYPE_HEADER:
			return convertView != null ? convertView
					: mInflater.inflate(R.layout.sub_page_content_list_header, parent, false);
		case TYPE_BANNER:
			// Created once and kept for the adapter's lifetime. convertView is ignored here, so
			// every call returns the same banner instance.
			if (bannerView == null) {
				bannerView = new ScrollImageView(mContext);
			}
			// Refilling only after a change avoids calling showContent on every getView while
			// scrolling.
			if (bBannerChanged) {
				bBannerChanged = false;
				bannerView.showContent(XinHuaApplication.SCREEN_WIDTH, iChannelId,
						lPageData.getBannerData(), lPageData.bComment);
			}
			return bannerView;
		case TYPE_CHILD:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sub_page_content_list_item_channel, parent, false);
			}
			ChildItemDataStruct childItem = (ChildItemDataStruct) item;
			((TextView) convertView.findViewById(R.id.sub_page_content_list_item_channel_title))
					.setText(childItem.strImageTitle);
			XinHuaApplication.imageLoader.displayImage(childItem.strImageUrl,
					(ImageView) convertView.findViewById(R.id.sub_page_content_list_item_channel_img), options);
			return convertView;
		case TYPE_ALBUM:
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sub_page_content_list_item_album, parent, false);
			}
			NewsItemDataStruct albumItem = (NewsItemDataStruct) item;
			((TextView) convertView.findViewById(R.id.gov_main_content_open_list_item_album_title))
					.setText(albumItem.strTitle);
			LinearLayout linearImages = (LinearLayout) convertView
					.findViewById(R.id.gov_main_content_open_list_item_album_images);
			// Each preset ImageView shows the thumbnail with the same index. Slots without a
			// thumbnail become INVISIBLE, which keeps their space in the row.
			for (int i = 0; i < linearImages.getChildCount(); i++) {
				ImageView imgAlbum = (ImageView) linearImages.getChildAt(i);
				if (albumItem.strNewsThumb != null && i < albumItem.strNewsThumb.length) {
					imgAlbum.setVisibility(View.VISIBLE);
					XinHuaApplication.imageLoader.displayImage(albumItem.strNewsThumb[i], imgAlbum, options);
				} else {
					imgAlbum.setVisibility(View.INVISIBLE);
				}
			}
			return convertView;
		default:
			// News rows are recycled, so thumbnail visibility is set on every bind; otherwise a
			// reused row could keep an earlier item's image.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.sub_page_content_list_item_news, parent, false);
			}
			NewsItemDataStruct newsItem = (NewsItemDataStruct) item;
			((TextView) convertView.findViewById(R.id.gov_main_content_open_list_item_title))
					.setText(newsItem.strTitle);
			((TextView) convertView.findViewById(R.id.gov_main_content_open_list_item_news_abstract))
					.setText(newsItem.strDescription);
			ImageView imgThumb = (ImageView) convertView.findViewById(R.id.gov_main_content_open_list_item_img);
			// 纯文字新闻没有缩略图
			if (newsItem.strNewsThumbUrl != null && newsItem.strNewsThumbUrl.length() > 0) {
				imgThumb.setVisibility(View.VISIBLE);
				XinHuaApplication.imageLoader.displayImage(newsItem.strNewsThumbUrl, imgThumb, options);
			} else {
				imgThumb.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
