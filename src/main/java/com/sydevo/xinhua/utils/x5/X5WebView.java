/*
 * Provides the two constructors that view inflation needs, so the X5 WebView can be declared in
 * XML layouts.
 */
package com.sydevo.xinhua.utils.x5;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 可在布局中使用的X5内核WebView
 */
public class X5WebView extends WebView {

	public X5WebView(Context context) {
		super(context);
	}

	public X5WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
