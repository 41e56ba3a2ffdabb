/*
 * Covers community events across EventListActivity, EventPublishActivity, EventInfoActivity and
 * EventHandlerActivity, checking results against the server's "events" and "taskInsts" lists. The
 * @Before step starts the server and stores user 1 with ccId 1 as logged in, so every list and
 * filter is seen as that user. Filter choices go through popup menus found as the latest
 * PopupWindow, and a filter counts as applied once the list swaps its adapter. Each follow-on
 * activity is built from the Intent its caller started, so extras pass as in the app.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.water.view.XListView;
import com.welvitor.zsmartcc.sc.domain.ImageFetcher;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.sc.domain.resp.EventBrief;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventTest {
	private CommunityServer server;

	@Before
	public void login() throws Exception {
		server = Server.start();
		LoginResp user = new LoginResp();
		user.setUserId("1");
		user.setCcId("1");
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo", JSON.toJSONString(user));
	}

	@Test
	public void filtersThenProcessingLog() throws Exception {
		Activity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
		XListView lv = (XListView) list.findViewById(R.id.evt_lv);
		// At least four seeded events must be listed before filtering starts.
		Server.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 4);
		// With row 1 of this filter, every listed event must belong to userId 1 in the server
		// data.
		filter(list, R.id.me_btn, 1); // 与我相关
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			assertEquals("1", server.find("events", "eventId", brief(lv, i).getEventId()).getString("userId"));
		}
		// Filters stack: mine plus the state filter's row 2 leaves only E1.
		filter(list, R.id.state_btn, 2); // 已完成
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("E1", brief(lv, 0).getEventId());
		// Adding the date filter's row 1 leaves nothing, and row 0 lifts the date filter again
		// before the first event is opened.
		filter(list, R.id.create_date_btn, 1); // 一天之内
		assertEquals(0, lv.getAdapter().getCount());
		filter(list, R.id.create_date_btn, 0); // 全部
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		Activity info = Robolectric.buildActivity(EventInfoActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		ListView log = (ListView) info.findViewById(R.id.evt_log_lv);
		Server.waitUntil(() -> log.getAdapter().getCount() == 2);
		// The opened event's log holds two entries, the first titled "处理完成".
		assertEquals("处理完成", ((TextView) log.getAdapter().getView(0, null, log).findViewById(R.id.group_title)).getText());
	}

	@Test
	public void publishWithTwoPhotosThenFindItInTheList() throws Exception {
		ActivityController<EventListActivity> controller = Robolectric.buildActivity(EventListActivity.class).setup();
		EventListActivity list = controller.get();
		list.findViewById(R.id.add_event).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(list).getNextStartedActivityForResult();
		// The list receives the picker's result, code 2 with two photos under IMAGE_DATA_LIST, and
		// then starts the publish screen built on the next line.
		shadowOf(list).receiveResult(picker.intent, 2, new Intent().putExtra("IMAGE_DATA_LIST", photos(2)));
		Activity pub = Robolectric.buildActivity(EventPublishActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		((EditText) pub.findViewById(R.id.evt_pub_content)).setText("楼道堆放杂物");
		pub.findViewById(R.id.evt_pub_btn).performClick();
		Server.waitUntil(pub::isFinishing);
		JSONObject event = server.find("events", "content", "楼道堆放杂物");
		// The task for the new event must carry both pictures.
		JSONObject task = server.find("taskInsts", "eventId", event.getString("eventId"));
		assertEquals(2, task.getJSONArray("pics").size());

		// After a pause and resume, the list's first row must become the newly published event.
		controller.pause().resume(); // back on the list
		XListView lv = (XListView) list.findViewById(R.id.evt_lv);
		Server.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0
				&& "楼道堆放杂物".equals(brief(lv, 0).getContent()));
	}

	@Test
	public void handlingAddsToTheLog() throws Exception {
		ActivityController<EventInfoActivity> controller = Robolectric.buildActivity(EventInfoActivity.class,
				new Intent().putExtra("eventId", "E2")).setup();
		EventInfoActivity info = controller.get();
		ListView log = (ListView) info.findViewById(R.id.evt_log_lv);
		// E2 starts with a single log entry.
		Server.waitUntil(() -> log.getAdapter().getCount() == 1);
		info.findViewById(R.id.evt_info_handle_btn).performClick();
		ListView menu = (ListView) popup().findViewById(R.id.cmpl_handler_lv);
		// Row 1 of the handler menu must start the handler with ACTION_FLAG 2.
		menu.performItemClick(null, 1, 1); // 处理完成
		Intent handle = shadowOf(info).getNextStartedActivity();
		assertEquals(2, handle.getIntExtra("ACTION_FLAG", 0));
		// a photo ticked earlier, as the event list's picker leaves it, does not come ticked here
		Robolectric.setupContentProvider(SecondHandTest.Gallery.class, MediaStore.AUTHORITY);
		ImageFetcher.getInstance(info).getImagesBucketList(true);
		SecondHandTest.tick(LoginTest.start(new Intent(info, MutilImageWallActivity.class).putExtra("flag", true)), 1);
		Activity handler = Robolectric.buildActivity(EventHandlerActivity.class, handle).setup().get();
		GridView grid = (GridView) handler.findViewById(R.id.gv_selected_image);
		// Position 0 of the grid is the add-photo cell, which starts the picker for a result.
		grid.performItemClick(null, 0, 0); // the add-photo cell
		Intent pick = shadowOf(handler).getNextStartedActivityForResult().intent;
		Activity wall = SecondHandTest.tick(LoginTest.start(pick), 2);
		// Photo 2 is ticked on the handler's own wall, and that wall's result code and Intent are
		// handed back to the handler.
		shadowOf(handler).receiveResult(pick, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		handler.findViewById(R.id.evt_hand_btn).performClick();
		Server.waitUntil(handler::isFinishing);
		// Handling sets E2's state to "C", and the newest task holds one picture, only the one
		// ticked in the handler.
		assertEquals("C", server.find("events", "eventId", "E2").getString("state"));
		JSONObject task = (JSONObject) server.list("taskInsts").get(server.list("taskInsts").size() - 1);
		assertEquals(1, task.getJSONArray("pics").size());

		// A full stop and restart cycle must reload the log with the new entry, making two.
		controller.pause().stop().restart().start().resume();
		Server.waitUntil(() -> log.getAdapter().getCount() == 2);
	}

	@Test
	public void loadMoreBringsTheSecondPageThenAsksPastTheEnd() throws Exception {
		// Thirty copies of E4 get fresh ids, state A and an earlier occurDate, so the first page
		// of 30 is full.
		for (int i = 0; i < 30; i++) { // older than the seed's, so the first page of 30 is full
			// Cloning leaves the stored E4 itself unchanged.
			JSONObject e = (JSONObject) server.find("events", "eventId", "E4").clone();
			e.put("eventId", "P" + i);
			e.put("state", "A");
			e.put("occurDate", "2015-01-01 08:00:00");
			server.list("events").add(e);
		}
		Activity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
		XListView lv = (XListView) list.findViewById(R.id.evt_lv);
		// The first page shows exactly 30 events.
		Server.waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 30);
		ArrayList<View> more = new ArrayList<View>();
		lv.findViewsWithText(more, "查看更多", View.FIND_VIEWS_WITH_TEXT);
		// The same "查看更多" footer is clicked twice: first it brings the rest, until the count
		// equals all server events; then it asks past the end and toasts.
		more.get(0).performClick();
		Server.waitUntil(() -> lv.getAdapter().getCount() == server.list("events").size());
		more.get(0).performClick();
		Server.waitUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** What the picker returns: n pictures on the device. */
	private static ArrayList<ImageItem> photos(int n) throws Exception {
		ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
		for (int i = 0; i < n; i++) {
			File f = File.createTempFile("photo", ".jpg");
			// Each temp file gets four bytes ending in i, so the photos differ from one another.
			Files.write(f.toPath(), new byte[] { 1, 2, 3, (byte) i });
			ImageItem item = new ImageItem();
			item.sourcePath = f.getPath();
			photos.add(item);
		}
		return photos;
	}

	private static EventBrief brief(XListView lv, int i) {
		return (EventBrief) lv.getAdapter().getItem(i);
	}

	private static android.view.View popup() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView();
	}

	/**
	 * Waits on the adapter object changing, so it relies on every filter choice installing a new
	 * adapter; a filter that reused the old adapter would leave the wait unmet.
	 */
	private static void filter(Activity list, int button, int row) throws Exception {
		final XListView lv = (XListView) list.findViewById(R.id.evt_lv);
		final android.widget.ListAdapter before = lv.getAdapter();
		list.findViewById(button).performClick();
		ListView items = (ListView) popup().findViewById(R.id.evt_filter_lv);
		items.performItemClick(null, row, row);
		Server.waitUntil(() -> lv.getAdapter() != before);
	}
}
