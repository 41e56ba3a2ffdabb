/*
 * Checks ExpressActivity's parcel list for a logged-in user whose userCode and mobileNo are set.
 * Five orders load first, a sixth comes on scrolling to the end, and then a no-more toast appears.
 * An order opens its detail. The second test points Config.EXPRESS_URL at an unreachable port
 * after the first page, so the next page fails with a toast. scrollToEnd imitates the end of a
 * scroll, and orders counts rows without headers and footers.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpressTest {

	@Test
	public void parcelsOfTheUsersNumberListPageByPageAndOpenADetail() throws Exception {
		Server.start();
		logIn("1", "13800000001");
		// as the profile tab starts it
		Activity express = Robolectric.buildActivity(ExpressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class)).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) express.findViewById(R.id.lv_express);
		ListView list = ptr.getRefreshableView();
		// The first page holds five orders.
		Server.waitUntil(() -> orders(list) == 5);
		// scrolled to the end: the next page, then no more
		scrollToEnd(ptr);
		Server.waitUntil(() -> orders(list) == 6);
		scrollToEnd(ptr);
		// The second end scroll adds nothing and the toast is already shown, so no wait is needed.
		assertEquals("没有更多快递信息了", ShadowToast.getTextOfLatestToast());

		list.performItemClick(null, 3, 3);
		Activity detail = LoginTest.start(shadowOf(express).getNextStartedActivity());
		assertEquals("771234588125", LoginTest.text(detail, R.id.tv_number));
		assertEquals("金凤小区 A架 03号格", LoginTest.text(detail, R.id.tv_terminal_village_address));
	}

	@Test
	public void aPageTheParcelServiceCannotAnswerSaysSo() throws Exception {
		Server.start();
		logIn("1", "13800000001");
		Activity express = Robolectric.buildActivity(ExpressActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ExpressActivity.class)).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) express.findViewById(R.id.lv_express);
		Server.waitUntil(() -> orders(ptr.getRefreshableView()) == 5);
		// EXPRESS_URL is a static read on each request and is changed only after the first page
		// has loaded.
		Config.EXPRESS_URL = "http://127.0.0.1:1/zsmartcc/express/"; // the parcel service can't be reached
		scrollToEnd(ptr);
		Server.waitUntil(() -> "服务器连接失败，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
	}

	static void logIn(String userId, String mobileNo) {
		LoginResp user = new LoginResp();
		user.setUserId(userId);
		user.setUserCode(mobileNo);
		user.setMobileNo(mobileNo);
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo", JSON.toJSONString(user));
	}

	private static void scrollToEnd(PullToRefreshListView ptr) {
		ListView list = ptr.getRefreshableView();
		// Count minus 2 lands on the last order because the loading footer is the final row.
		list.setSelection(list.getCount() - 2); // the last order, above the loading footer
		// Idling the main looper lets the selection settle before the listener is called.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((AbsListView.OnScrollListener) ptr).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	private static int orders(ListView list) {
		// A null adapter counts as zero, so waits can start before the first load sets one.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount()
				- list.getFooterViewsCount();
	}
}
