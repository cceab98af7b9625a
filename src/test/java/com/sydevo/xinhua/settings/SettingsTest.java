/*
 * Exercises the system settings list by row position. Row 1 toggles push, row 2 shows and clears
 * the cache size, row 3 checks for a new version, and row 8 toggles the no-image setting. open()
 * builds the activity and keeps its list in the fields that click() and rowDesc() use, so every
 * test calls open() first. Version checks depend on data the stub server holds, set per test
 * through StubServer.set.
 */
package com.sydevo.xinhua.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.nanxiong.R;
import com.sydevo.xinhua.right.activity.SystemSettingActivity;
import com.sydevo.xinhua.testutil.StubServer;
import com.sydevo.xinhua.testutil.Wait;
import com.sydevo.xinhua.utils.PushUtils;
import com.sydevo.xinhua.utils.SaveBwUtils;

import com.tencent.android.tpush.XGPushManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Activity activity;
	private ListView lvList;

	@Before
	public void setUp() throws Exception {
		StubServer.reset();
	}

	private void open() {
		activity = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		lvList = (ListView) activity.findViewById(R.id.system_setting_list);
	}

	/**
	 * The row index is passed as both position and id. Idling afterwards lets posted UI updates
	 * land before the assertions.
	 */
	private void click(int iRow) {
		lvList.performItemClick(lvList.getChildAt(iRow), iRow, iRow);
		ShadowLooper.idleMainLooper();
	}

	/** The description as the list row on screen shows it. */
	private String rowDesc(int iRow) {
		// Measuring with unspecified specs and laying out into a 5000-pixel-tall box makes the
		// list create child views down to row 8, which getChildAt needs.
		lvList.measure(0, 0);
		lvList.layout(0, 0, 1080, 5000);
		return ((TextView) lvList.getChildAt(iRow).findViewById(R.id.system_setting_activity_list_item_desc))
				.getText().toString();
	}

	/**
	 * Non-numeric text throws NumberFormatException, which fails the test.
	 */
	private static double megabytes(String strSize) {
		return Double.parseDouble(strSize);
	}

	@Test
	public void pushRowTurnsPushOffAndOn() throws Exception {
		open();
		assertEquals("已开启", rowDesc(1));
		click(1);
		assertFalse(PushUtils.isPushEnabled(activity));
		assertFalse(XGPushManager.isRegistered(activity));
		assertEquals("已关闭", rowDesc(1));
		click(1);
		assertTrue(PushUtils.isPushEnabled(activity));
		assertEquals("已开启", rowDesc(1));
	}

	@Test
	public void clearCacheShowsSizeAndFreesIt() throws Exception {
		final File fCache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
		FileOutputStream out = new FileOutputStream(fCache);
		// A 2 MiB file guarantees the cache row reports at least 2 with an M suffix.
		out.write(new byte[2 * 1024 * 1024]);
		out.close();
		open();
		// The size is computed in the background, so the row is polled until it ends in M.
		Wait.until(() -> rowDesc(2).endsWith("M"));
		assertTrue(rowDesc(2), megabytes(rowDesc(2).replace("M", "")) >= 2);
		click(2);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Wait.until(() -> "0M".equals(rowDesc(2)));
		String strToast = ShadowToast.getTextOfLatestToast();
		// Stripping everything but digits and dots turns a toast such as 清除缓存2.0M into 2.0 for the
		// size check.
		assertTrue(strToast, strToast.startsWith("清除缓存") && megabytes(strToast.replaceAll("[^0-9.]", "")) >= 2);
		assertFalse(fCache.exists());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// A higher version with force set should bring an update dialog titled with 9.9.9 that
		// cannot be cancelled.
		StubServer.set("{\"version\": {\"version\": \"9.9.9\", \"description\": \"新增功能\", \"force\": 1}}");
		open();
		click(3);
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getTitle().toString().contains("9.9.9"));
		assertEquals("新增功能", shadowOf(dialog).getMessage().toString());
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming leads, asynchronously, to a view intent with the APK MIME type.
		Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void sameVersionSaysUpToDate() throws Exception {
		// With the stub's default version data, the check ends in a toast and no dialog.
		open();
		click(3);
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("已是最新版本"));
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noImageRowTogglesSaveBw() throws Exception {
		open();
		assertEquals("已开启", rowDesc(8));
		click(8);
		assertFalse(SaveBwUtils.saveBwEnabled(activity));
		assertEquals("已关闭", rowDesc(8));
		assertEquals("切换成功", ShadowToast.getTextOfLatestToast());
	}
}
