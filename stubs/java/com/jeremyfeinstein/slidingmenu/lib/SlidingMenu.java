/*
 * Stand-in for the SlidingMenu library: a small FrameLayout written from this app's calls,
 * not the real library. It holds the content ("above") and the menu ("behind"); the menu sits
 * over the content on the mode's side, leaving the behind offset of content visible beside it.
 * toggle() shows or hides the menu; a tap on the visible content strip closes it.
 * Shadow, fade and touch mode are only stored.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private FrameLayout mAbove;
	private FrameLayout mBehind;
	private int iMode = LEFT;
	private int iBehindOffset = 0;
	private int iShadowWidth = 0;
	private int iShadowDrawable = 0;
	private int iTouchModeAbove = TOUCHMODE_MARGIN;
	private float fFadeDegree = 0f;

	public SlidingMenu(Context context) {
		super(context);
		mAbove = new FrameLayout(context);
		mBehind = new FrameLayout(context);
		// 菜单默认隐藏，吃掉自身区域内的点击，不让其落到下面的内容上
		mBehind.setVisibility(View.GONE);
		mBehind.setClickable(true);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		updateBehindLayout();
	}

	/** 设置内容视图 (used by SlidingFragmentActivity) */
	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 设置菜单视图 (used by SlidingFragmentActivity) */
	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int iNewMode) {
		iMode = iNewMode;
		updateBehindLayout();
	}

	public void setBehindOffsetRes(int iRes) {
		iBehindOffset = getContext().getResources().getDimensionPixelSize(iRes);
		updateBehindLayout();
	}

	public void setShadowWidth(int iWidth) {
		iShadowWidth = iWidth;
	}

	public void setShadowWidthRes(int iRes) {
		iShadowWidth = getContext().getResources().getDimensionPixelSize(iRes);
	}

	public void setShadowDrawable(int iRes) {
		iShadowDrawable = iRes;
	}

	public void setFadeDegree(float fDegree) {
		fFadeDegree = fDegree;
	}

	public void setTouchModeAbove(int iTouchMode) {
		iTouchModeAbove = iTouchMode;
	}

	@Override
	public void setBackgroundColor(int iColor) {
		super.setBackgroundColor(iColor);
		// 菜单盖在内容之上，因此菜单区域也要不透明
		mBehind.setBackgroundColor(iColor);
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == View.VISIBLE;
	}

	public void toggle() {
		if (isMenuShowing()) {
			mBehind.setVisibility(View.GONE);
		} else {
			mBehind.setVisibility(View.VISIBLE);
			mBehind.bringToFront();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时，点到露出的内容部分就关闭菜单
		return isMenuShowing() && !isInBehind(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isMenuShowing() && !isInBehind(ev)) {
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				toggle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	private boolean isInBehind(MotionEvent ev) {
		float fX = ev.getX();
		return fX >= mBehind.getLeft() && fX < mBehind.getRight();
	}

	private void updateBehindLayout() {
		LayoutParams lp = (LayoutParams) mBehind.getLayoutParams();
		lp.gravity = (iMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP;
		lp.leftMargin = (iMode == RIGHT ? iBehindOffset : 0);
		lp.rightMargin = (iMode == RIGHT ? 0 : iBehindOffset);
		mBehind.setLayoutParams(lp);
	}
}
