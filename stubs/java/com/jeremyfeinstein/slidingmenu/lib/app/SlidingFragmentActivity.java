/*
 * Stand-in for the SlidingMenu library's fragment activity: a small support FragmentActivity
 * written from this app's calls, not the real library. The window's content is a SlidingMenu
 * holding both the behind (menu) view and the activity's content, so findViewById finds views
 * of both and fragments can be put into either.
 */
package com.jeremyfeinstein.slidingmenu.lib.app;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {
	private SlidingMenu mSlidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (mSlidingMenu == null) {
			mSlidingMenu = new SlidingMenu(this);
		}
		return mSlidingMenu;
	}

	public void setBehindContentView(int iLayoutRes) {
		setBehindContentView(getLayoutInflater().inflate(iLayoutRes, getSlidingMenu(), false));
	}

	public void setBehindContentView(View view) {
		getSlidingMenu().setMenu(view);
		attachSlidingMenu();
	}

	@Override
	public void setContentView(int iLayoutRes) {
		setContentView(getLayoutInflater().inflate(iLayoutRes, getSlidingMenu(), false));
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().setContent(view);
		attachSlidingMenu();
	}

	private void attachSlidingMenu() {
		// 菜单控件本身作为窗口内容，只挂一次
		if (getSlidingMenu().getParent() == null) {
			super.setContentView(getSlidingMenu());
		}
	}
}
