/*
 * Keeps one process-wide stack of the activities that the base activity classes register, so
 * AppExit can finish each one not already finishing and then empty the stack.
 */
package com.sydevo.xinhua;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面管理：记录打开的Activity，退出时全部关闭
 */
public class AppManager {
	private static AppManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 退出应用：关闭所有记录的Activity
	 */
	public void AppExit() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}
}
