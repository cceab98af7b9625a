/*
 * Plain Activity base that registers each new instance with the AppManager singleton in onCreate,
 * so AppExit can finish it.
 */
package com.sydevo.xinhua;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity基类：交由AppManager管理
 */
public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
	}
}
