package com.sydevo.xinhua.testutil;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper while the app's background work (AsyncTask, image loading) finishes. */
public final class Wait {
	private Wait() {
	}

	/** Idles the main looper until the condition holds, for about 10 s at most, then asserts it. */
	public static void until(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 500 && !cond.call(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		ShadowLooper.idleMainLooper();
		assertTrue("condition not reached", cond.call());
	}
}
