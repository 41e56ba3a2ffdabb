/*
 * Builds MainActivity against the server replacement and waits until HomeFragment.allAreas has
 * entries. It then walks the decor view depth-first, printing each visible non-empty text, and
 * draws the same view into a bitmap that is written as a PNG. The w360dp-h640dp-xhdpi qualifier
 * gives a screen of 720 by 1280 pixels at xhdpi's factor of 2, and native graphics mode makes the
 * drawing produce real pixels.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, not a test: launches the launcher activity against the server replacement, prints
 * the texts on the screen and writes target/screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
	@Test
	public void start() throws Exception {
		Server.start();
		final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Server.waitUntil(() -> !HomeFragment.allAreas.isEmpty());
		View root = main.getWindow().getDecorView();
		System.out.println("---- screen ----");
		print(root);
		// The bitmap takes the decor view's laid-out size in 4-byte ARGB pixels, so the image
		// matches the screen.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist or the
		// stream throws FileNotFoundException.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("---- screenshot: target/screen.png ----");
	}

	/**
	 * A view that is not VISIBLE skips its whole subtree, so texts inside hidden or gone groups
	 * never print.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
