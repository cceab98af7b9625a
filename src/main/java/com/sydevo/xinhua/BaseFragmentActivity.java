/*
 * Support FragmentActivity base that registers each new instance with the AppManager singleton in
 * onCreate, so AppExit can finish it.
 */
package com.sydevo.xinhua;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * FragmentActivity基类：交由AppManager管理
 */
public class BaseFragmentActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}
}
