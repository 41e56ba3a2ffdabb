/*
 * Exercises the second-hand market. It covers browsing with tabs, class, date and area filters and
 * paging; publishing a sale with gallery images and a wanted post, then finding and deleting them;
 * the image picker's limits; and wanted posts the server refuses or whose screen has closed. Tests
 * seed the server's goods list directly and read it back to check effects. Gallery serves the
 * media store, so ImageFetcher finds two photos once its bucket list is reloaded. tick, tab and
 * filter drive the picker, the top tabs and the filter pop-ups, and titles reads the list's Goods
 * rows.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.ImageFetcher;
import com.welvitor.zsmartcc.sc.domain.resp.Goods;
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

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import community.CommunityServer;

import static com.welvitor.zsmartcc.sc.CarpoolTest.choose;
import static com.welvitor.zsmartcc.sc.CarpoolTest.fill;
import static com.welvitor.zsmartcc.sc.CarpoolTest.latestPopup;
import static com.welvitor.zsmartcc.sc.CarpoolTest.rows;
import static com.welvitor.zsmartcc.sc.CarpoolTest.sheetItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {

	@Test
	public void theHomeMenusGoodsInBothTabsWithClassDateAndAreaFiltersAndPagingThereAndInMyGoods() throws Exception {
		CommunityServer server = Server.start();
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Goods 1 is dated ten days back and goods 4 today, so the one-day date filter can tell
		// them apart.
		server.find("goods", "goodsId", "1").put("createDate", time.format(DateUtil.offsetDay(new Date(), -10)));
		server.find("goods", "goodsId", "4").put("createDate", time.format(new Date()));
		// Twelve chairs are added for ccId 8 and class 3, all published by user 3 and sharing one
		// old createDate. With ten rows per page, the area filter shows ten of them and a second
		// page brings the other two.
		for (int i = 1; i <= 12; i++) {
			server.list("goods").add(JSON.parseObject("{\"goodsId\":\"80" + i + "\",\"publishPersonId\":\"3\",\"ccId\":\"8\","
					+ "\"type\":\"1\",\"classId\":\"3\",\"title\":\"椅子" + i + "\",\"pics\":[],\"createDate\":\"2000-01-01 10:00:00\"}"));
		}
		Activity list = LoginTest.start(CarpoolTest.fromHomeMenu("二手市场"));
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.second_hand_lv)).getRefreshableView();
		Server.waitUntil(() -> titles(lv).containsAll(List.of("九成新洗衣机", "求购高中数学教材")));

		tab(list, 1); // 求购
		Server.waitUntil(() -> titles(lv).contains("求购高中数学教材") && !titles(lv).contains("九成新洗衣机"));
		tab(list, 0); // 转让
		Server.waitUntil(() -> titles(lv).contains("九成新洗衣机") && !titles(lv).contains("求购高中数学教材"));
		filter(list, R.id.sec_hand_class_btn, 3); // 家具
		Server.waitUntil(() -> titles(lv).contains("实木书桌") && !titles(lv).contains("九成新洗衣机"));
		filter(list, R.id.sec_hand_class_btn, 0);
		Server.waitUntil(() -> titles(lv).contains("九成新洗衣机"));
		filter(list, R.id.sec_hand_date_btn, 1); // 一天之内
		Server.waitUntil(() -> titles(lv).contains("二手笔记本电脑") && !titles(lv).contains("九成新洗衣机"));
		filter(list, R.id.sec_hand_date_btn, 0);
		Server.waitUntil(() -> titles(lv).contains("九成新洗衣机"));
		filter(list, R.id.sec_hand_area_btn, 8); // 长城花园
		Server.waitUntil(() -> titles(lv).size() == 10 && titles(lv).stream().allMatch(t -> t.startsWith("椅子")));

		// after a tab switch the next page is the second one
		ListAdapter before = lv.getAdapter();
		tab(list, 0);
		Server.waitUntil(() -> lv.getAdapter() != before && titles(lv).size() == 10);
		// The PullToRefreshListView itself is the scroll listener. First visible 5 plus 7 visible
		// equals the total of 12, so the end is on screen, and going idle then asks for the next
		// page.
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) list.findViewById(R.id.second_hand_lv);
		scroll.onScroll(lv, 5, 7, 12);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page brings the last two chairs, making twelve, with 椅子1 last.
		Server.waitUntil(() -> titles(lv).size() == 12);
		assertEquals("椅子1", titles(lv).get(11));

		// my goods: the twelve chairs and a wanted post, the second page after the first
		CarpoolTest.logIn("3", "4");
		Activity mine = Robolectric.buildActivity(MySecondHandActivity.class).setup().get();
		ListView my = ((PullToRefreshListView) mine.findViewById(R.id.second_hand_lv)).getRefreshableView();
		Server.waitUntil(() -> titles(my).size() == 10);
		scroll = (AbsListView.OnScrollListener) mine.findViewById(R.id.second_hand_lv);
		scroll.onScroll(my, 5, 7, 12);
		scroll.onScrollStateChanged(my, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Server.waitUntil(() -> titles(my).size() == 13);
		assertEquals("椅子1", titles(my).get(12));
	}

	@Test
	public void publishGoodsWithTwoImagesAndAWantedPostThenFindOpenAndDeleteThem() throws Exception {
		CommunityServer server = Server.start();
		// Seed user 2 becomes the session, so the new posts are published by that user and appear
		// in that user's list.
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo",
				JSON.toJSONString(JSON.parseObject(server.find("users", "userId", "2").toJSONString(), LoginResp.class)));
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		// The image fetcher's bucket list is reloaded so it reads the two Gallery photos just
		// registered.
		ImageFetcher.getInstance(RuntimeEnvironment.getApplication()).getImagesBucketList(true);
		Activity list = Robolectric.buildActivity(SecondHandActivity.class).setup().get();

		Activity pub = choose(list, R.id.sec_hand_pub_btn, R.id.btn_pub);
		pub.findViewById(R.id.sec_hand_pub_btn).performClick();
		// Publishing with no image is refused at once with a toast.
		assertEquals("请添加图片", ShadowToast.getTextOfLatestToast());
		GridView images = (GridView) pub.findViewById(R.id.sec_hand_image_gv);
		// Cell 0 of the empty image grid is the add cell, which starts the multi-image picker for
		// a result.
		images.performItemClick(null, 0, 0);
		Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
		Activity wall = tick(LoginTest.start(pick), 1, 2);
		shadowOf(pub).receiveResult(pick, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		// The two ticked photos plus the add cell make 3.
		assertEquals(3, images.getAdapter().getCount());
		fill(pub, R.id.sec_hand_title, "儿童自行车", R.id.sec_hand_desc, "八成新", R.id.sec_hand_price, "120",
				R.id.sec_hand_address, "兴庆花园东区1栋", R.id.sec_hand_contact, "李女士", R.id.sec_hand_mobile, "13800000002");
		publish(pub, "其他");

		Activity req = choose(list, R.id.sec_hand_pub_btn, R.id.btn_req);
		fill(req, R.id.sec_hand_req_title, "求购婴儿床", R.id.sec_hand_req_desc, "实木", R.id.sec_hand_req_price, "200",
				R.id.sec_hand_req_address, "兴庆花园", R.id.sec_hand_req_contact, "李女士", R.id.sec_hand_req_mobile, "13800000002");
		publish(req, "家具");

		Activity mine = Robolectric.buildActivity(MySecondHandActivity.class).setup().get();
		ListView lv = ((PullToRefreshListView) mine.findViewById(R.id.second_hand_lv)).getRefreshableView();
		// Besides the two new posts, user 2's list includes the seed's 实木书桌.
		Server.waitUntil(() -> titles(lv).containsAll(List.of("儿童自行车", "求购婴儿床", "实木书桌")));
		tab(mine, 1);
		Server.waitUntil(() -> titles(lv).equals(List.of("求购婴儿床")));
		tab(mine, 0);
		Server.waitUntil(() -> titles(lv).equals(List.of("儿童自行车", "实木书桌")));

		// Position 1 lands on the first goods, 儿童自行车, as the checks on the opened screen confirm.
		lv.performItemClick(null, 1, 0);
		Activity info = LoginTest.start(shadowOf(mine).getNextStartedActivity());
		View delete = info.findViewById(R.id.btn_delete);
		// The delete button becoming visible is the sign that the details have loaded.
		Server.waitUntil(() -> delete.getVisibility() == View.VISIBLE);
		assertEquals("其他", LoginTest.text(info, R.id.sec_hand_info_class));
		assertEquals(View.VISIBLE, info.findViewById(R.id.ll_image).getVisibility());
		// The details grid holds exactly the two published images, with no add cell.
		assertEquals(2, ((GridView) info.findViewById(R.id.sec_hand_image_gv)).getAdapter().getCount());
		// The goods id comes from the intent the list sent, linking this screen to the server
		// record that deletion must remove.
		String goodsId = info.getIntent().getStringExtra("id");
		JSONObject goods = server.find("goods", "goodsId", goodsId);
		assertEquals("儿童自行车", goods.getString("title"));
		delete.performClick();
		Server.waitUntil(info::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(server.find("goods", "goodsId", goodsId));
	}

	@Test
	public void aCameraPhotoJoinsTheImagesAlreadyChosen() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ImageFetcher.getInstance(RuntimeEnvironment.getApplication()).getImagesBucketList(true);
		Activity pub = Robolectric.buildActivity(SecondHandPublishActivity.class).setup().get();
		GridView images = (GridView) pub.findViewById(R.id.sec_hand_image_gv);
		images.performItemClick(null, 0, 0);
		Intent pick = shadowOf(pub).getNextStartedActivityForResult().intent;
		Activity wall = tick(LoginTest.start(pick), 1);
		shadowOf(pub).receiveResult(pick, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());

		// Cell 0 now holds the chosen image, so cell 1 is the add cell.
		images.performItemClick(null, 1, 1);
		pick = shadowOf(pub).getNextStartedActivityForResult().intent;
		wall = LoginTest.start(pick);
		((GridView) wall.findViewById(R.id.gv_photowall)).performItemClick(null, 0, 0);
		// Cell 0 of the photo wall starts the camera; an OK result with no data ends the wall with
		// that photo.
		Intent camera = shadowOf(wall).getNextStartedActivityForResult().intent;
		shadowOf(wall).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(pub).receiveResult(pick, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		// the gallery image, the camera photo and the add cell
		assertEquals(3, images.getAdapter().getCount());
	}

	@Test
	public void cameraPhotosCountTowardsTheNinePictures() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		ImageFetcher.getInstance(RuntimeEnvironment.getApplication()).getImagesBucketList(true);
		// what a form with eight camera photos sends
		Activity wall = tick(LoginTest.start(new Intent(RuntimeEnvironment.getApplication(), MutilImageWallActivity.class)
				.putExtra("total", 8).putExtra("flag", true)), 1, 2);
		// With eight pictures already counted, the second tick would make ten, so it is refused
		// with a toast and only one image comes back.
		assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ((List<?>) shadowOf(wall).getResultIntent().getSerializableExtra("IMAGE_DATA_LIST")).size());
	}

	@Test
	public void aWantedPostTheServerRefusesShowsItsMessageAndStaysOpen() throws Exception {
		Server.start();
		// User 99 is not in the seed, so the server refuses the post; the form must show that
		// message and keep its input open.
		LoginResp stranger = new LoginResp();
		stranger.setUserId("99");
		new DataReference(RuntimeEnvironment.getApplication()).saveData("userInfo", JSON.toJSONString(stranger));
		Activity req = Robolectric.buildActivity(SecondHandReqActivity.class).setup().get();
		fill(req, R.id.sec_hand_req_title, "求购书架", R.id.sec_hand_req_desc, "木质", R.id.sec_hand_req_price, "50",
				R.id.sec_hand_req_address, "金凤小区", R.id.sec_hand_req_contact, "王先生", R.id.sec_hand_req_mobile, "13800000009");
		openClassSheet(req, "家具");
		sheetItem("家具");
		req.findViewById(R.id.sec_hand_req_btn).performClick();
		Server.waitUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(req.isFinishing());
	}

	@Test
	public void aWantedPostLeftBeforeItsReplyShowsNothingMore() throws Exception {
		Server.start();
		CarpoolTest.logIn("1", "1");
		ActivityController<SecondHandReqActivity> form = Robolectric.buildActivity(SecondHandReqActivity.class).setup();
		Activity req = form.get();
		fill(req, R.id.sec_hand_req_title, "求购书架", R.id.sec_hand_req_desc, "木质", R.id.sec_hand_req_price, "50",
				R.id.sec_hand_req_address, "金凤小区", R.id.sec_hand_req_contact, "王先生", R.id.sec_hand_req_mobile, "13800000009");
		openClassSheet(req, "家具");
		sheetItem("家具");
		req.findViewById(R.id.sec_hand_req_btn).performClick();
		// The form is torn down right after submitting. The wait stops at the first toast or after
		// two seconds, and any toast at all fails the test.
		form.pause().stop().destroy();
		long replied = System.currentTimeMillis() + 2000;
		Server.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null || System.currentTimeMillis() > replied);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** Picks the class in the form's sheet, publishes and waits for the form to close. */
	private static void publish(Activity form, String className) throws Exception {
		openClassSheet(form, className);
		form.findViewById(R.id.sec_hand_class).performClick();
		// the sheet shown again still has one cancel row
		ArrayList<View> cancel = new ArrayList<View>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, cancel.size());
		sheetItem(className);
		// Sale and wanted forms submit through different buttons.
		int button = form instanceof SecondHandReqActivity ? R.id.sec_hand_req_btn : R.id.sec_hand_pub_btn;
		form.findViewById(button).performClick();
		Server.waitUntil(form::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
	}

	/** Opens the class sheet until the server's goods types fill it. */
	private static void openClassSheet(Activity form, String className) throws Exception {
		Server.waitUntil(() -> {
			// Each poll clicks the class label again, because a sheet shown before the goods types
			// arrived lacks the class; the latest dialog is then searched for its text.
			form.findViewById(R.id.sec_hand_class).performClick();
			ArrayList<View> found = new ArrayList<View>();
			ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, className, View.FIND_VIEWS_WITH_TEXT);
			return !found.isEmpty();
		});
	}

	private static void tab(Activity a, int index) {
		ViewGroup bar = (ViewGroup) a.findViewById(R.id.topNavBar);
		// Switches tabs by dispatching a lone ACTION_DOWN at 0,0 to the child at index of
		// topNavBar; no up event follows.
		bar.getChildAt(index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private static void filter(Activity a, int button, int row) {
		a.findViewById(button).performClick();
		// The filter rows are read from the content view of the latest pop-up window that button
		// opened.
		ListView lv = (ListView) latestPopup().getContentView().findViewById(R.id.filter_gv);
		lv.performItemClick(null, row, row);
	}

	private static List<String> titles(ListView lv) {
		// Titles of the list's rows in adapter order, each row cast to Goods.
		List<String> titles = new ArrayList<String>();
		for (Object row : rows(lv)) {
			titles.add(((Goods) row).getTitle());
		}
		return titles;
	}

	/** Ticks the picker's photos at the rows and submits. */
	static Activity tick(Activity wall, int... rows) {
		GridView photos = (GridView) wall.findViewById(R.id.gv_photowall);
		for (int row : rows) {
			// Each checkbox is clicked on a freshly created row view from the adapter, so the grid
			// need not have laid out that row.
			photos.getAdapter().getView(row, null, photos).findViewById(R.id.gv_image_chk).performClick();
		}
		wall.findViewById(R.id.submitBtn).performClick();
		return wall;
	}

	/** The device's gallery: two photos in one album. */
	public static class Gallery extends ProfileTest.Media {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Columns follow the caller's projection, and each row is an id, a path and a bucket
			// name in that order; a projection of any other length makes addRow throw.
			MatrixCursor cursor = new MatrixCursor(projection);
			for (int i = 1; i <= 2; i++) {
				try {
					// Each query writes two new temp files with different contents, so every photo
					// path is a real, readable file.
					File photo = File.createTempFile("photo", ".png");
					try (FileOutputStream out = new FileOutputStream(photo)) {
						out.write(("photo " + i).getBytes());
					}
					cursor.addRow(new Object[] {String.valueOf(i), photo.getPath(), "Camera"});
				} catch (java.io.IOException e) {
					// query cannot throw checked exceptions, so an I/O failure fails the test as
					// an AssertionError.
					throw new AssertionError(e);
				}
			}
			return cursor;
		}
	}
}
