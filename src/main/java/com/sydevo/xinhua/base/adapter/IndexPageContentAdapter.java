/*
 * Sets up the channel adapter for the home list: it reserves one header row and hides
 * child-channel rows whenever the page has a banner.
 */
package com.sydevo.xinhua.base.adapter;

import android.content.Context;

import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;

/**
 * 首页列表：第0行为列表头，其后轮播行；有轮播时不显示子栏目，没有轮播时为子栏目行；最后是新闻。
 * 与IndexPageContentFragment的点击处理一致。
 */
public class IndexPageContentAdapter extends SubPageContentAdapter {
	public IndexPageContentAdapter(Context context, int iChannel, SubPageContentDataStruct pageData) {
		super(context, iChannel, pageData);
		iHeaderRows = 1;
		bChildWithBanner = false;
	}
}
