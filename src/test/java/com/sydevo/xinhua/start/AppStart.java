/*
 * Launches whatever activity the manifest marks as launcher, with the stub server running. It then
 * polls until a visible list has real rows, dumps every visible text and draws the window into a
 * PNG. listLoaded and collectTexts both walk the decor view tree recursively; the first decides
 * when to stop waiting, and the second builds the printed text.
 */
package com.sydevo.xinhua.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.xinhua.testutil.StubServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): the stub server, then the manifest's launcher activity under Robolectric;
 * prints what the home screen shows and saves target/home.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Only start() is called; no reset is posted before launching.
		StubServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher match is used; with none, get(0) throws.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
		View root = activity.getWindow().getDecorView();
		// Runs up to 300 rounds of idling plus a 20 ms sleep, about 6 s. If the list never loads,
		// the loop just ends and the screen is captured as it is.
		for (int i = 0; i < 300 && !listLoaded(root); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		StringBuilder sb = new StringBuilder();
		collectTexts(root, sb);
		System.out.println("== Home screen ==\n" + sb);
		// Lays out again at the current size before drawing; a zero width or height would make
		// createBitmap throw.
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static boolean listLoaded(View view) {
		if (view instanceof ListView && view.isShown()) {
			ListView list = (ListView) view;
			// A shown ListView decides alone, without looking at its children: with one header and
			// no footers, a count of 1 is still not loaded. A hidden ListView falls through, and
			// its children are searched.
			return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (listLoaded(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static void collectTexts(View view, StringBuilder sb) {
		// A hidden view drops its whole subtree. Empty texts are skipped, and each other text adds
		// one line, in tree order.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
