package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

	@Test
	public void aPullEndsOnAnEmptyReplyAndOnAFailure() throws Exception {
		CommunityServer server = Server.start();
		pullTwice(Robolectric.buildActivity(AffairWinActivity.class).setup().get(), R.id.affair_win_lv,
				server.list("workWins"));
		pullTwice(Robolectric.buildActivity(AffairItemActivity.class, new Intent().putExtra("windowId", "W1"))
				.setup().get(), R.id.affair_item_lv, server.list("workItems"));
	}

	/** Pulls once while the server holds none of the rows, then once while it can't be reached. */
	private static void pullTwice(Activity screen, int id, List<Object> rows) throws Exception {
		final PullToRefreshListView prlv = (PullToRefreshListView) screen.findViewById(id);
		final ListView lv = prlv.getRefreshableView();
		Server.waitUntil(() -> lv.getAdapter().getCount() > 2);
		List<Object> kept = new ArrayList<Object>(rows);
		rows.clear();
		NewsTest.pull(prlv);
		Server.waitUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		rows.addAll(kept);
		assertFalse(prlv.isRefreshing());
		String url = Config.BASE_URL;
		LifeTest.networkDown(); // the server can't be reached
		NewsTest.pull(prlv);
		Server.waitUntil(() -> "服务器连接失败，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
		Config.BASE_URL = url;
		assertFalse(prlv.isRefreshing());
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
