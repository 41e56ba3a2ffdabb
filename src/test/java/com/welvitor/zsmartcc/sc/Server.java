/*
 * Polls a condition every 20 ms for at most 15 seconds and throws AssertionError when time runs
 * out; start just returns CommunityServer.start().
 */
package com.welvitor.zsmartcc.sc;

import android.os.Looper;

import org.robolectric.Shadows;

import java.util.concurrent.Callable;

import community.CommunityServer;

/** Starts the server replacement and runs the main looper until the app has its answer. */
public class Server {
	public static CommunityServer start() throws Exception {
		return CommunityServer.start();
	}

	public static void waitUntil(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			// Idling first runs what was posted to the main thread, so done sees its effects.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("timed out waiting for the app");
	}
}
