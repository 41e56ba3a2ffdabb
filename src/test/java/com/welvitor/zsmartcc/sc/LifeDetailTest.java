/*
 * Drives the shop detail screen against the test server. It opens shop "1" and waits for the
 * fetched name and review count, then checks the fields and list sizes. It then follows the
 * picture frame into the image viewer and the location row into the map.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailTest {

	@Test
	public void aShopShowsItsDetailPicturesOpenTheViewerAndTheLocationTheMap() throws Exception {
		Server.start();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivityNew.class).putExtra("spid", "1");
		final LifeDetailActivityNew detail = Robolectric.buildActivity(LifeDetailActivityNew.class, intent).setup().get();
		// Waits on both texts, since the assertions below read views that are only filled once the
		// server's data has come back.
		Server.waitUntil(() -> "网友点评(2)".equals(text(detail, R.id.tv_commentcounts))
				&& "老马家手抓羊肉".equals(text(detail, R.id.tv_name)));
		assertEquals("2", text(detail, R.id.tv_icon_nums));
		assertEquals("0951-6000001", text(detail, R.id.tv_phone));
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_serviceorder)).getAdapter().getCount());
		assertEquals(2, ((ListView) detail.findViewById(R.id.lv_commtents)).getAdapter().getCount());

		detail.findViewById(R.id.frame_layout).performClick();
		// getNextStartedActivity also consumes the intent, so the later call for the map sees only
		// what the location tap started.
		Intent pager = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(2, pager.getStringArrayExtra("image_urls").length);

		detail.findViewById(R.id.rl_location).performClick();
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(106.24, map.getDoubleExtra("longitude", 0), 1e-9);
		assertEquals(38.485, map.getDoubleExtra("latitude", 0), 1e-9);
		// The map intent is built into a real MapActivityNew to check that the shop name travels
		// with the coordinates.
		MapActivityNew shown = Robolectric.buildActivity(MapActivityNew.class, map).setup().get();
		assertEquals("老马家手抓羊肉", text(shown, R.id.tv_title));
	}

	/**
	 * A missing id gives a null view and a NullPointerException here rather than a failed
	 * assertion.
	 */
	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
