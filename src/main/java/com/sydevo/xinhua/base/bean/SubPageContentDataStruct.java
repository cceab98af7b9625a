/*
 * Collects the content of one sub page: banner images, news items and child items in three lists,
 * plus an ad text, an ad link and a comment flag. Items are appended one at a time. add merges
 * another page's news and child items onto these lists, and copyData replaces all contents in
 * place. getCount gives the row total, in which the whole banner list counts as a single row.
 */
package com.sydevo.xinhua.base.bean;

import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;

import java.util.ArrayList;
import java.util.List;

public class SubPageContentDataStruct {
	public Boolean bComment = false;
	public String strAds = "";
	public String strAdsUrl = "";

	private List<BannerImageDataStruct> lBannerData = new ArrayList<BannerImageDataStruct>();
	private List<NewsItemDataStruct> lNewsData = new ArrayList<NewsItemDataStruct>();
	private List<ChildItemDataStruct> lChildData = new ArrayList<ChildItemDataStruct>();

	public void addBannerItem(BannerImageDataStruct bannerItem) {
		lBannerData.add(bannerItem);
	}

	public void addNewsItem(int iGroupId, NewsItemDataStruct newsItem) {
		lNewsData.add(newsItem);
	}

	public void addChildItem(ChildItemDataStruct cItem) {
		lChildData.add(cItem);
	}

	/**
	 * All banners together count as one row when there is at least one. For example, 3 banners, 2
	 * child items and 5 news items give 1 + 2 + 5 = 8.
	 */
	public int getCount() {
		int iBannerCount = lBannerData == null || lBannerData.size() == 0 ? 0
				: 1;
		return iBannerCount + lChildData.size() + lNewsData.size();
	}

	/**
	 * Indexes only the news list, from 0 to getNewsCount() - 1; an index outside that range makes
	 * List.get throw.
	 */
	public NewsItemDataStruct getNewsItemData(int iIndex) {
		return lNewsData.get(iIndex);
	}

	public int getNewsCount() {
		return lNewsData == null ? 0 : lNewsData.size();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it show in this object and
	 * survive copyData, which refills the same list.
	 */
	public List<BannerImageDataStruct> getBannerData() {
		return lBannerData;
	}

	public Boolean hasBanner() {
		return lBannerData == null || lBannerData.size() == 0 ? false : true;
	}

	public ChildItemDataStruct getChildItem(int iIndex) {
		return lChildData.get(iIndex);
	}

	public int getChildCount() {
		return lChildData == null ? 0 : lChildData.size();
	}

	/**
	 * Appends the other page's news and child items after the current ones; its banners, ad
	 * strings and comment flag are not taken. Returns true in every case.
	 */
	public Boolean add(SubPageContentDataStruct lData) {
		if (lNewsData == null) {
			lNewsData = new ArrayList<NewsItemDataStruct>();
			lChildData = new ArrayList<ChildItemDataStruct>();
		}

		if (lData.lNewsData != null) {
			lNewsData.addAll(lData.lNewsData);
		}

		if (lData.lChildData != null) {
			lChildData.addAll(lData.lChildData);
		}

		return true;
	}

	/** 将新的数据内容复制到当前对象中，保留现有列表的引用 */
	public void copyData(SubPageContentDataStruct newData) {
		lBannerData.clear();
		lBannerData.addAll(newData.lBannerData);
		lNewsData.clear();
		lNewsData.addAll(newData.lNewsData);
		lChildData.clear();
		lChildData.addAll(newData.lChildData);

		strAds = newData.strAds;
		strAdsUrl = newData.strAdsUrl;
		bComment = newData.bComment;
	}
}
