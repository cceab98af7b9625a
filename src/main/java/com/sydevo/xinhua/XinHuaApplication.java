/*
 * Sets up static globals once, when the process starts: screen size and density, the installed
 * version name, the configured image loader and the local database manager. Other screens read
 * these fields directly, so they depend on this onCreate having run first.
 */
package com.sydevo.xinhua;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import java.io.File;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sydevo.xinhua.utils.DBManager;
import com.sydevo.xinhua.weather.bean.TodayWeatherDataStruct;

/**
 * 应用入口：屏幕尺寸、图片加载器、本地数据库等全局对象
 */
public class XinHuaApplication extends Application {
	public static final String APP_ID = "nanxiong";
	public static final String APP_KEY = "nanxiong";

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	/**
	 * Stays 1.0 until onCreate reads the real density, and dip2px scales by it.
	 */
	private static float fDensity = 1.0f;

	public static ImageLoader imageLoader;
	public static DBManager dbManager;
	public static TodayWeatherDataStruct todayItem;

	/**
	 * 新闻字体：0 小, 1 中, 2 大
	 */
	public static int NEWS_FONT_SIZE = 1;

	public static String strVersion = "";

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SCREEN_WIDTH = dm.widthPixels;
		SCREEN_HEIGHT = dm.heightPixels;
		fDensity = dm.density;

		try {
			// If the package lookup fails, strVersion keeps its initial value, and GetVersionTask
			// compares against that value.
			strVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a library singleton, and init works only once per instance, so an earlier
		// setup is destroyed before it is configured again.
		if (imageLoader.isInited()) {
			imageLoader.destroy();
		}
		// 图片缓存放在外部文件目录，避免与内部缓存目录重复统计
		File imageCacheDir = getExternalFilesDir("images");
		imageLoader.init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(imageCacheDir != null ? imageCacheDir : new File(getCacheDir(), "images")))
				.build());

		dbManager = new DBManager(this);
	}

	public static int dip2px(float dpValue) {
		// Rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23, and at density
		// 2.0 gives 30.5, which truncates to 30.
		return (int) (dpValue * fDensity + 0.5f);
	}
}
