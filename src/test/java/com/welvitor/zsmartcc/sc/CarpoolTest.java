package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.HomeMenuItem;
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolItem;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.DateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarpoolTest {

	@Test
	public void theHomeMenusCarpoolListFiltersByAreaTypeAndDate() throws Exception {
		CommunityServer server = Server.start();
		server.find("shareCars", "shareId", "1").put("startDate", DateUtil.getFormatDate(DateUtil.offsetDay(new Date(), 5)) + " 08:00");
		server.find("shareCars", "shareId", "3").put("startDate", DateUtil.getFormatDate(new Date()) + " 23:00");
		Activity list = LoginTest.start(fromHomeMenu("拼车"));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.carpool_lv)).getRefreshableView();
		Server.waitUntil(() -> starts(lv).containsAll(List.of("金凤小区", "兴庆花园", "阅海湾")));

		filter(list, R.id.carpool_area_btn, 2); // 兴庆花园, after 全部 and 金凤小区
		Server.waitUntil(() -> starts(lv).contains("兴庆花园") && !starts(lv).contains("金凤小区"));
		filter(list, R.id.carpool_area_btn, 0);
		Server.waitUntil(() -> starts(lv).contains("金凤小区"));
		filter(list, R.id.carpool_type_btn, 2); // 找车主: the owners' posts
		Server.waitUntil(() -> starts(lv).containsAll(List.of("金凤小区", "阅海湾")) && !starts(lv).contains("兴庆花园"));
		filter(list, R.id.carpool_date_btn, 1); // 一天之内
		Server.waitUntil(() -> starts(lv).contains("阅海湾") && !starts(lv).contains("金凤小区"));
		filter(list, R.id.carpool_date_btn, 3); // 一周之内
		Server.waitUntil(() -> starts(lv).containsAll(List.of("金凤小区", "阅海湾")));
		assertEquals("一周之内", ((TextView) list.findViewById(R.id.carpool_date_btn)).getText());
	}

	@Test
	public void publishAnOwnerAndAPassengerPostThenFindThemInTheListAndInMyCarpool() throws Exception {
		Server.start();
		logIn("3", "4");
		Activity list = Robolectric.buildActivity(CarPoolListActivity.class).setup().get();
		Activity owner = choose(list, R.id.add_carpool, R.id.btn_pub);
		fill(owner, R.id.carpool_start_point, "西门", R.id.carpool_end_point, "东湖公园", R.id.carpool_mid_way, "北京路",
				R.id.carpool_models, "捷达", R.id.carpool_contact, "王先生", R.id.carpool_mobile, "13900000003");
		owner.findViewById(R.id.carpool_pub_btn).performClick();
		assertEquals("除了补充说明外，其他选项为必填项!", ShadowToast.getTextOfLatestToast());
		publish(owner);

		Activity passenger = choose(list, R.id.add_carpool, R.id.btn_req);
		fill(passenger, R.id.carpool_start_point, "南门", R.id.carpool_end_point, "火车站", R.id.carpool_seat_num, "2",
				R.id.carpool_contact, "王先生", R.id.carpool_mobile, "13900000003");
		publish(passenger);

		Activity again = Robolectric.buildActivity(CarPoolListActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) again.findViewById(R.id.carpool_lv)).getRefreshableView();
		Server.waitUntil(() -> starts(lv).containsAll(List.of("西门", "南门")));
		Activity mine = Robolectric.buildActivity(MyCarPoolListActivity.class).setup().get();
		ListView my = ((PullToRefreshListView) mine.findViewById(R.id.carpool_lv)).getRefreshableView();
		Server.waitUntil(() -> starts(my).containsAll(List.of("西门", "南门", "阅海湾")));
		assertEquals(0, rows(my).stream().filter(c -> !"王强".equals(((CarpoolItem) c).getUserName())).count());
		assertEquals("找车主", ((CarpoolItem) rows(my).get(starts(my).indexOf("南门"))).getTypeName());
	}

	@Test
	public void thePosterOpensAPostAndDeletesIt() throws Exception {
		CommunityServer server = Server.start();
		logIn("9", "1");
		JSONObject post = JSON.parseObject("{\"shareId\":\"7001\",\"userId\":\"9\",\"userName\":\"张伟\",\"ccId\":\"1\","
				+ "\"type\":\"C\",\"typeName\":\"找乘客\",\"startPoint\":\"体育馆\",\"endpoint\":\"银川站\",\"startDate\":\"2030-01-02 09:00\","
				+ "\"midWay\":\"北京路\",\"contactPerson\":\"张先生\",\"mobile\":\"13800000001\",\"sex\":\"男\",\"createDate\":\"2030-01-01 10:00:00\"}");
		server.list("shareCars").add(post);
		ActivityController<MyCarPoolListActivity> mine = Robolectric.buildActivity(MyCarPoolListActivity.class).setup();
		Activity list = mine.get();
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.carpool_lv)).getRefreshableView();
		Server.waitUntil(() -> starts(lv).equals(List.of("体育馆")));
		int row = lv.getHeaderViewsCount();
		lv.performItemClick(null, row, lv.getAdapter().getItemId(row));
		Activity info = LoginTest.start(shadowOf(list).getNextStartedActivity());
		View delete = info.findViewById(R.id.btn_delete);
		Server.waitUntil(() -> delete.getVisibility() == View.VISIBLE);
		assertEquals("银川站", LoginTest.text(info, R.id.carpool_end_point));
		assertEquals("找乘客", LoginTest.text(info, R.id.carpool_type_name));
		assertEquals("13800000001", LoginTest.text(info, R.id.call_btn));
		info.findViewById(R.id.call_btn).performClick();
		Intent dial = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000001", dial.getDataString());
		delete.performClick();
		Server.waitUntil(info::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.find("shareCars", "shareId", "7001"));
		mine.pause().resume(); // back on my carpool, now empty
		Server.waitUntil(() -> starts(lv).isEmpty());

		// someone else's post: no delete button
		Intent other = new Intent(list, CarpoolInfoActivity.class).putExtra("shareId", "2");
		Activity otherInfo = LoginTest.start(other);
		Server.waitUntil(() -> "兴庆花园".equals(LoginTest.text(otherInfo, R.id.carpool_start_point)));
		assertEquals(View.GONE, otherInfo.findViewById(R.id.btn_delete).getVisibility());
	}

	@Test
	public void aReloadStillOnItsWayWhenTheLastRowShowsReplacesTheRows() throws Exception {
		CommunityServer server = Server.start();
		logIn("3", "4");
		for (Class<? extends Activity> screen : List.of(CarPoolListActivity.class, MyCarPoolListActivity.class)) {
			ActivityController<? extends Activity> c = Robolectric.buildActivity(screen).setup();
			PullToRefreshListView prlv = (PullToRefreshListView) c.get().findViewById(R.id.carpool_lv);
			ListView lv = prlv.getRefreshableView();
			Server.waitUntil(() -> starts(lv).contains("阅海湾"));
			String start = screen.getSimpleName();
			server.list("shareCars").add(JSON.parseObject("{\"shareId\":\"" + start + "\",\"userId\":\"3\",\"userName\":\"王强\",\"ccId\":\"4\","
					+ "\"type\":\"C\",\"startPoint\":\"" + start + "\",\"startDate\":\"2030-01-02 09:00\",\"createDate\":\"2030-01-01 10:00:00\"}"));
			int shown = rows(lv).size();
			c.pause().resume(); // reloads page 0, and the last row shows before its reply
			prlv.onScroll(lv, 0, shown, shown);
			prlv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			Server.waitUntil(() -> starts(lv).contains(start));
			assertEquals(shown + 1, rows(lv).size());
		}
	}

	@Test
	public void aFormLeftBeforeThePublishReplyShowsNothingMore() throws Exception {
		Server.start();
		logIn("3", "4");
		ActivityController<CarpoolOwnerActivity> owner = Robolectric.buildActivity(CarpoolOwnerActivity.class).setup();
		fill(owner.get(), R.id.carpool_start_point, "北门", R.id.carpool_end_point, "东湖公园", R.id.carpool_mid_way, "北京路",
				R.id.carpool_models, "捷达", R.id.carpool_contact, "王先生", R.id.carpool_mobile, "13900000003");
		ActivityController<CarpoolPassengerActivity> passenger = Robolectric.buildActivity(CarpoolPassengerActivity.class).setup();
		fill(passenger.get(), R.id.carpool_start_point, "南门", R.id.carpool_end_point, "火车站", R.id.carpool_seat_num, "2",
				R.id.carpool_contact, "王先生", R.id.carpool_mobile, "13900000003");
		for (ActivityController<?> form : List.of(owner, passenger)) {
			send((Activity) form.get());
			form.pause().stop().destroy();
		}
		long replied = System.currentTimeMillis() + 2000;
		Server.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || System.currentTimeMillis() > replied);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	static void logIn(String userId, String ccId) {
		LoginResp user = new LoginResp();
		user.setUserId(userId);
		user.setCcId(ccId);
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo", JSON.toJSONString(user));
	}

	/** Taps the home menu entry with that name and returns the screen it starts. */
	static Intent fromHomeMenu(String name) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		shadowOf(Looper.getMainLooper()).idle();
		for (int page = 0; page < pager.getChildCount(); page++) {
			pager.setCurrentItem(page);
			GridView grid = (GridView) pager.getChildAt(page);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				if (name.equals(((HomeMenuItem) grid.getAdapter().getItem(i)).getName())) {
					grid.performItemClick(null, i, i);
					return shadowOf(main).getNextStartedActivity();
				}
			}
		}
		throw new AssertionError("no home menu entry " + name);
	}

	/** Opens the filter drop-down of the button and picks the row. */
	static void filter(Activity a, int button, int row) {
		a.findViewById(button).performClick();
		ListView lv = (ListView) latestPopup().getContentView().findViewById(R.id.carpool_filter_lv);
		lv.performItemClick(null, row, row);
	}

	/** Taps the button that shows a chooser popup, then the chooser's button; returns the started screen. */
	static Activity choose(Activity a, int button, int choice) {
		a.findViewById(button).performClick();
		latestPopup().getContentView().findViewById(choice).performClick();
		return LoginTest.start(shadowOf(a).getNextStartedActivity());
	}

	static void fill(Activity a, Object... idsAndTexts) {
		for (int i = 0; i < idsAndTexts.length; i += 2) {
			LoginTest.type(a, (Integer) idsAndTexts[i], (String) idsAndTexts[i + 1]);
		}
	}

	/** Publishes and waits for the screen to close. */
	private static void publish(Activity form) throws Exception {
		send(form);
		Server.waitUntil(form::isFinishing);
		assertEquals("拼车发布成功", ShadowToast.getTextOfLatestToast());
	}

	/** Picks now as start time and 男 as sex and taps publish. */
	private static void send(Activity form) {
		form.findViewById(R.id.carpool_start_time).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		form.findViewById(R.id.carpool_sex).performClick();
		sheetItem("男");
		form.findViewById(R.id.carpool_pub_btn).performClick();
	}

	/** Taps the row with that text in the action sheet on screen. */
	static void sheetItem(String name) {
		ArrayList<View> found = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
		assertTrue("no sheet item " + name, !found.isEmpty());
		found.get(0).performClick();
	}

	static List<Object> rows(ListView lv) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
			rows.add(lv.getAdapter().getItem(i));
		}
		return rows;
	}

	private static List<String> starts(ListView lv) {
		List<String> starts = new ArrayList<String>();
		for (Object row : rows(lv)) {
			starts.add(((CarpoolItem) row).getStartPoint());
		}
		return starts;
	}

	static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
