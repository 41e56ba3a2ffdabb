/*
 * Two Robolectric checks of start-up work against the server replacement. In the first, the web
 * tab loads the URL the server gives. In the second, a crash log left in crash_ccsc on external
 * storage is uploaded to the server's errLogs and deleted when the application starts again.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Environment;
import android.webkit.WebView;

import com.welvitor.zsmartcc.utils.MainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemTest {

	@Test
	public void webTabLoadsTheUrlTheServerGives() throws Exception {
		Server.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_web).performClick();
		// The WebView exists only once the web tab's content is built, so it is null-checked
		// before its shadow is asked for the last loaded URL.
		Server.waitUntil(() -> main.findViewById(R.id.webview) != null
				&& shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl() != null);
		assertEquals("http://127.0.0.1:18080/zsmartcc/wsq",
				shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void crashFileOfTheLastRunIsUploadedAndDeletedAtStart() throws Exception {
		// Counting errLogs first lets the test pass whatever entries the server already holds.
		int before = Server.start().list("errLogs").size();
		File dir = new File(Environment.getExternalStorageDirectory(), "crash_ccsc");
		dir.mkdirs();
		final File crash = new File(dir, "crash-1.log");
		FileWriter writer = new FileWriter(crash);
		writer.write("java.lang.NullPointerException");
		writer.close();
		// the next start of the app
		((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
		Server.waitUntil(() -> !crash.exists());
		assertEquals(before + 1, Server.start().list("errLogs").size());
		// The new entry is taken to be appended, so it sits at index before.
		assertEquals("java.lang.NullPointerException",
				Server.start().list("errLogs").getJSONObject(before).getString("content"));
		assertFalse(crash.exists());
	}
}
