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

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LifeTest {

	@Test
	public void theHomeMenusShopListPagesAndFiltersByAreaThenTypeAndChannel() throws Exception {
		Server.start();
		LifeActivity life = Robolectric.buildActivity(LifeActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) life.findViewById(R.id.top_sp_lv)).getRefreshableView();
		Server.waitUntil(() -> list.getAdapter() != null && life.findViewById(R.id.class_btn).isEnabled()
				&& life.findViewById(R.id.btn_area).isEnabled());
		assertEquals(10, shops(list));
		pullUp((PullToRefreshListView) life.findViewById(R.id.top_sp_lv));
		Server.waitUntil(() -> shops(list) == 12);

		life.findViewById(R.id.btn_area).performClick();
		ListView areas = (ListView) latestPopup().getContentView().findViewById(R.id.filter_gv);
		assertEquals("全部", ((TextView) areas.getAdapter().getView(0, null, areas).findViewById(R.id.name)).getText());
		areas.performItemClick(null, 1, 1);
		Server.waitUntil(() -> shops(list) == 4);
		assertEquals("金凤小区", ((TextView) life.findViewById(R.id.btn_area)).getText());

		life.findViewById(R.id.class_btn).performClick();
		View menu = latestPopup().getContentView();
		ListView types = (ListView) menu.findViewById(R.id.top_menu_lv);
		types.performItemClick(null, 0, 0);
		ListView channels = (ListView) menu.findViewById(R.id.sub_menu_lv);
		channels.getAdapter().getView(0, null, channels).performClick();
		Server.waitUntil(() -> shops(list) == 1);
		assertEquals("中餐", ((TextView) life.findViewById(R.id.class_btn)).getText());
		assertEquals("老马家手抓羊肉", ((Franchisee) list.getAdapter().getItem(1)).getName());
	}

	@Test
	public void theShopsTabListsShopsAndARowOpensItsDetail() throws Exception {
		Server.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.rb_life).performClick();
		Server.waitUntil(() -> main.findViewById(R.id.top_sp_lv) != null
				&& shops(((PullToRefreshListView) main.findViewById(R.id.top_sp_lv)).getRefreshableView()) > 0);
		((PullToRefreshListView) main.findViewById(R.id.top_sp_lv)).getRefreshableView().performItemClick(null, 3, 3);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(LifeDetailActivityNew.class.getName(), detail.getComponent().getClassName());
		assertEquals("3", detail.getStringExtra("spid"));
	}

	/** Pulls the list up as a finger would at its end: the app's listener asks for the next page. */
	@SuppressWarnings("unchecked")
	static void pullUp(PullToRefreshListView list) throws Exception {
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
	}

	/** Rows of the list without the pull-to-refresh header and footer. */
	static int shops(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter == null ? -1 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
