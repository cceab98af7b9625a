/*
 * Makes a ListView measure tall enough to hold every row, by replacing the height spec in
 * onMeasure with a very large AT_MOST limit.
 */
package com.sydevo.xinhua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的列表，放在ScrollView中使用
 */
public class WrapContentListView extends ListView {
	public WrapContentListView(Context context) {
		super(context);
	}

	public WrapContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The shift keeps the size inside the spec's size bits, because the top two bits of a
		// measure spec hold its mode.
		int iExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, iExpandSpec);
	}
}
