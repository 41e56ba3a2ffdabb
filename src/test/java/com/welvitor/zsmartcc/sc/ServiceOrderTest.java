/*
 * Robolectric tests of booking and listing service orders against the CommunityServer replacement.
 * The first test books the first service on a shop's detail page and checks the order the server
 * stored. It then finds that order in the user's order list and detail screen, and, after a login
 * as another user, in the merchant's first tab, with a known order on the second tab. The second
 * test cuts the network and checks that both order lists recover: failed and refused pages end the
 * pull spinner, and a later pull fills the list. Answers reach the app on the main looper, so
 * every read first waits through Server.waitUntil.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.ServiceOrderDto;
import com.welvitor.zsmartcc.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServiceOrderTest {

	@Test
	public void aBookedServiceIsInMyOrdersWithItsDetailAndInTheMerchantsOrders() throws Exception {
		// The handle is kept to read what the server stored, through list("serviceOrders").
		CommunityServer server = Server.start();
		CommentTest.logIn("1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LifeDetailActivityNew.class).putExtra("spid", "1");
		final Activity detail = Robolectric.buildActivity(LifeDetailActivityNew.class, intent).setup().get();
		final ListView services = (ListView) detail.findViewById(R.id.lv_serviceorder);
		// The adapter is set only once the shop's services arrive, so without this wait getView
		// below would fail on a null adapter.
		Server.waitUntil(() -> services.getAdapter() != null && services.getAdapter().getCount() == 2);
		// getView builds row 0 outside any layout, which is enough to reach and click its book
		// button.
		services.getAdapter().getView(0, null, services).findViewById(R.id.btn_serviceorder).performClick();
		// Robolectric only records the started intent; the booking screen is built by hand from
		// it.
		final Activity book = Robolectric.buildActivity(ScheduleOnLineAcitivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();

		book.findViewById(R.id.btn_confirmbook).performClick();
		// With the three fields still empty, confirm must only show a toast and leave the screen
		// open.
		assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_service_username)).setText("张伟");
		((EditText) book.findViewById(R.id.et_service_phone)).setText("13800000001");
		((EditText) book.findViewById(R.id.et_service_useraddress)).setText("金凤小区2号楼");
		book.findViewById(R.id.tv_service_booktime).performClick();
		Server.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button writes the picked time as a four-digit year, then month, day, hour
		// and minute, with seconds fixed at 00; the regex waits for exactly that shape.
		Server.waitUntil(() -> LifeDetailTest.text(book, R.id.tv_service_booktime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));
		book.findViewById(R.id.btn_confirmbook).performClick();
		// The screen finishing is the sign that the server accepted the order.
		Server.waitUntil(() -> book.isFinishing());
		assertEquals("成功下单!", ShadowToast.getTextOfLatestToast());
		List<Object> orders = server.list("serviceOrders");
		// The newest order is taken to be the last one in the server's list.
		JSONObject order = (JSONObject) orders.get(orders.size() - 1);
		assertEquals("美味双人超值套餐", order.getString("serviceName"));
		assertEquals("A", order.getString("orderState"));

		Activity mine = Robolectric.buildActivity(ServiceOrderListActivity.class).setup().get();
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.serviceorders_lv)).getRefreshableView();
		assertEquals(order.getString("orderNbr"), firstOrder(list).getOrderNbr());
		// Positions count the pull-to-refresh list's header views, so the first order sits at
		// getHeaderViewsCount(), not at 0.
		list.performItemClick(null, list.getHeaderViewsCount(), 0);
		final Activity shown = Robolectric.buildActivity(ServiceOrderDetailActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		// The detail screen loads its order asynchronously; waiting for the number shows that the
		// fields read below are filled.
		Server.waitUntil(() -> order.getString("orderNbr").equals(LifeDetailTest.text(shown, R.id.tv_serviceorder_detail_number)));
		assertEquals("￥98", LifeDetailTest.text(shown, R.id.tv_serviceorder_detail_price));
		assertEquals("金凤小区2号楼", LifeDetailTest.text(shown, R.id.tv_serviceorder_detail_useraddress));

		// the shop's merchant: new and processing orders on the first tab, done ones on the second
		CommentTest.logIn("2");
		MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		assertEquals(order.getString("orderNbr"), firstOrder(tabList(merchant, 0)).getOrderNbr());
		// Besides the new order, the first tab holds one more, so LifeTest.shops counts two there.
		assertEquals(2, LifeTest.shops(tabList(merchant, 0)));
		// Clicking the done radio button switches to the second fragment, whose list is read next.
		merchant.findViewById(R.id.rb_merchant_done).performClick();
		assertEquals("SO202612010001", firstOrder(tabList(merchant, 1)).getOrderNbr());
	}

	@Test
	public void aFailedPageStopsTheSpinnerAndComesOnTheNextPullInMyAndTheMerchantsOrders() throws Exception {
		Server.start();
		CommentTest.logIn("3");
		// The network goes down before the list opens, so its first page fails with the connection
		// toast.
		LifeTest.networkDown();
		Activity mine = Robolectric.buildActivity(ServiceOrderListActivity.class).setup().get();
		Server.waitUntil(() -> "连接服务器失败!".equals(ShadowToast.getTextOfLatestToast()));
		failedPullsThenPages((PullToRefreshListView) mine.findViewById(R.id.serviceorders_lv));

		CommentTest.logIn("2");
		LifeTest.networkDown();
		// left while its first page is on its way
		Robolectric.buildActivity(MerchantActivity.class).create().start().stop().destroy();
		MerchantActivity merchant = Robolectric.buildActivity(MerchantActivity.class).setup().get();
		Server.waitUntil(() -> "连接服务器失败!".equals(ShadowToast.getTextOfLatestToast()));
		failedPullsThenPages((PullToRefreshListView) merchant.findViewById(R.id.serviceorders_lv));
	}

	/**
	 * After a first page that failed: a pull without network stops spinning, the next pull with it
	 * brings the first page, and a page the server refuses (a user it no longer knows) stops spinning.
	 */
	private static void failedPullsThenPages(PullToRefreshListView orders) throws Exception {
		LifeTest.pullUp(orders);
		Server.waitUntil(() -> !orders.isRefreshing());
		// Config.config runs between the two pulls, and after it the second pull must bring at
		// least one row.
		Config.config(RuntimeEnvironment.getApplication());
		LifeTest.pullUp(orders);
		Server.waitUntil(() -> !orders.isRefreshing());
		assertTrue(LifeTest.shops(orders.getRefreshableView()) > 0);
		CommentTest.logIn("9");
		LifeTest.pullUp(orders);
		// Both conditions are checked together, because the refusal toast and the spinner stopping
		// need not happen in the same looper pass.
		Server.waitUntil(() -> "用户未登录".equals(ShadowToast.getTextOfLatestToast()) && !orders.isRefreshing());
	}

	/**
	 * Adapter positions include header views, so the first order is the item at
	 * getHeaderViewsCount(); the wait makes sure at least one row exists there.
	 */
	private static ServiceOrderDto firstOrder(final ListView list) throws Exception {
		Server.waitUntil(() -> LifeTest.shops(list) > 0);
		return (ServiceOrderDto) list.getAdapter().getItem(list.getHeaderViewsCount());
	}

	/**
	 * Fragments are read by index in the order the manager holds them; tab 1, for example, needs
	 * at least two fragments before get(1).
	 */
	private static ListView tabList(final MerchantActivity merchant, final int tab) throws Exception {
		Server.waitUntil(() -> merchant.getSupportFragmentManager().getFragments().size() > tab);
		Fragment fragment = merchant.getSupportFragmentManager().getFragments().get(tab);
		return ((PullToRefreshListView) fragment.getView().findViewById(R.id.serviceorders_lv)).getRefreshableView();
	}
}
