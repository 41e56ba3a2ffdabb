/*
 * Exercises the shop list in two places against the test server: LifeActivity on its own, and the
 * shops tab of MainActivity. Both wait for the first page and pull up for the second. The first
 * then filters by area, type and channel through popups, and the second opens a row's detail and
 * comes back. pullUp, networkDown and shops are static so NewsTest can reuse them, and networkDown
 * changes Config.BASE_URL for every later request in the process.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.Franchisee;
import com.welvitor.zsmartcc.utils.Config;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeTest {

	@Test
	public void theHomeMenusShopListPagesAndFiltersByAreaThenTypeAndChannel() throws Exception {
		Server.start();
		LifeActivity life = Robolectric.buildActivity(LifeActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) life.findViewById(R.id.top_sp_lv)).getRefreshableView();
		// The filter buttons are waited on as well as the adapter, because the test taps them
		// next.
		Server.waitUntil(() -> list.getAdapter() != null && life.findViewById(R.id.class_btn).isEnabled()
				&& life.findViewById(R.id.btn_area).isEnabled());
		assertEquals(10, shops(list));
		pullUp((PullToRefreshListView) life.findViewById(R.id.top_sp_lv));
		// 10 rows on the first page, 12 once the pulled-up page has been appended.
		Server.waitUntil(() -> shops(list) == 12);

		life.findViewById(R.id.btn_area).performClick();
		ListView areas = (ListView) latestPopup().getContentView().findViewById(R.id.filter_gv);
		assertEquals("全部", ((TextView) areas.getAdapter().getView(0, null, areas).findViewById(R.id.name)).getText());
		// Position 0 is the "全部" row, so position 1 is the first real area, and the button then
		// takes that area's name.
		areas.performItemClick(null, 1, 1);
		Server.waitUntil(() -> shops(list) == 4);
		assertEquals("金凤小区", ((TextView) life.findViewById(R.id.btn_area)).getText());

		life.findViewById(R.id.class_btn).performClick();
		View menu = latestPopup().getContentView();
		ListView types = (ListView) menu.findViewById(R.id.top_menu_lv);
		// Picking the first type fills the channel list in the same popup; the channel row's own
		// view takes the click rather than the list.
		types.performItemClick(null, 0, 0);
		ListView channels = (ListView) menu.findViewById(R.id.sub_menu_lv);
		channels.getAdapter().getView(0, null, channels).performClick();
		Server.waitUntil(() -> shops(list) == 1);
		assertEquals("中餐", ((TextView) life.findViewById(R.id.class_btn)).getText());
		// Index 1 skips the header at position 0, so this is the one shop left after both filters.
		assertEquals("老马家手抓羊肉", ((Franchisee) list.getAdapter().getItem(1)).getName());

		// a page that can't be had stops the spinner
		networkDown();
		PullToRefreshListView prlv = (PullToRefreshListView) life.findViewById(R.id.top_sp_lv);
		pullUp(prlv);
		// Only the spinner is checked: a request that fails must still end the refresh.
		Server.waitUntil(() -> !prlv.isRefreshing());
	}

	@Test
	public void theShopsTabListsShopsARowOpensItsDetailAndBackThePagesGoOn() throws Exception {
		Server.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.rb_life).performClick();
		Server.waitUntil(() -> main.findViewById(R.id.top_sp_lv) != null
				&& shops(((PullToRefreshListView) main.findViewById(R.id.top_sp_lv)).getRefreshableView()) > 0);
		PullToRefreshListView prlv = (PullToRefreshListView) main.findViewById(R.id.top_sp_lv);
		pullUp(prlv);
		Server.waitUntil(() -> shops(prlv.getRefreshableView()) == 12);
		// Positions count the header row, and the detail intent must carry spid "3" for the row at
		// position 3.
		prlv.getRefreshableView().performItemClick(null, 3, 3);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LifeDetailActivityNew.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("spid"));

		// Takes the screen through leaving and coming back, as when the detail screen closes. A
		// further pull-up must end its spinner and still show 12 rows, with no page repeated.
		controller.pause().stop().restart().start().resume();
		pullUp(prlv);
		Server.waitUntil(() -> !prlv.isRefreshing());
		assertEquals(12, shops(prlv.getRefreshableView()));
		networkDown();
		pullUp(prlv);
		Server.waitUntil(() -> !prlv.isRefreshing());
	}

	/** Pulls the list up as a finger would at its end: it spins and the app's listener asks for the next page. */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshListView list) throws Exception {
		// Puts the list into its refreshing state first, so callers can wait for isRefreshing to
		// turn false once the app has handled the reply.
		list.setRefreshing(false);
		// The listener sits in the library's private field and is read by reflection, so the call
		// reaches whatever OnRefreshListener2 the app registered.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
	}

	/** Sends the app's requests to a closed port, as with no network; Config.config sends them back. */
	static void networkDown() {
		Config.BASE_URL = "http://127.0.0.1:1/zsmartcc/";
	}

	/** Rows of the list without the pull-to-refresh header and footer. */
	static int shops(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// Returns -1 while no adapter is set, so waits such as shops(list) == 12 can't match
		// early. With 12 shops, one header and one footer, the adapter count is 14 and this gives
		// 12.
		return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static PopupWindow latestPopup() {
		// Popups are found through the application's shadow, which keeps the PopupWindow shown
		// most recently.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
