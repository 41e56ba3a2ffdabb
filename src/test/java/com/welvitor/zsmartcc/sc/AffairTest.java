package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AffairTest {

	@Test
	public void windowThenItemThenGuide() throws Exception {
		Server.start();
		Activity win = Robolectric.buildActivity(AffairWinActivity.class).setup().get();
		Intent items = tapFirstRow(win, R.id.affair_win_lv, 3);
		assertEquals("W1", items.getStringExtra("windowId"));
		Activity item = Robolectric.buildActivity(AffairItemActivity.class, items).setup().get();
		Intent guide = tapFirstRow(item, R.id.affair_item_lv, 2);
		assertEquals("I1", guide.getStringExtra("itemId"));

		Activity low = showGuide(guide);
		assertEquals("        身份证\n        户口簿\n        收入证明", text(low, R.id.meterial));
		assertEquals("        是", text(low, R.id.ccAuditFlag));
		assertEquals("        家庭收入核查", text(low, R.id.ccAuditItem));
		// flag N: the related audit and its label are hidden
		Activity old = showGuide(new Intent().putExtra("itemId", "I3"));
		assertEquals("        否", text(old, R.id.ccAuditFlag));
		assertEquals("        无", text(old, R.id.condition));
		assertEquals(View.GONE, old.findViewById(R.id.tv_audit).getVisibility());
	}

	private static Intent tapFirstRow(Activity screen, int id, int rows) throws Exception {
		final ListView lv = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
		Server.waitUntil(() -> lv.getAdapter().getCount() > 2);
		assertEquals(rows + 2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, lv.getAdapter().getItemId(1));
		return shadowOf(screen).getNextStartedActivity();
	}

	private static Activity showGuide(Intent intent) throws Exception {
		final Activity guide = Robolectric.buildActivity(AffairGuideActivity.class, intent).setup().get();
		Server.waitUntil(() -> text(guide, R.id.item_name).length() > 0);
		return guide;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
