/*
 * Checks the news and notice lists, their paging, the detail screen, the picture viewer and swiped
 * video pages against the test server. Each test first stores current_area with areaId "1";
 * aFailedPageOrRefreshLosesNoRows later switches it to "3" after adding notices there, and the
 * lists follow the stored area. Paging is driven through the PullToRefreshListView's own
 * OnScrollListener. Failures come from pointing Config.BASE_URL at a closed port, and the saved
 * URL is put back afterwards.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.Map;

import community.CommunityServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	@Before
	public void area() throws Exception {
		Server.start();
		new DataReference(RuntimeEnvironment.getApplication()).saveData("current_area", "{\"areaId\":\"1\"}");
	}

	@Test
	public void newsPageByPageThenDetailAndPictureViewer() throws Exception {
		Activity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) news.findViewById(R.id.news_lv)).getRefreshableView();
		Server.waitUntil(() -> lv.getAdapter().getCount() > 2);
		assertEquals(15 + 2, lv.getAdapter().getCount()); // 15 rows + the list's header and footer
		// scroll to the end: the next page is appended
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) news.findViewById(R.id.news_lv);
		// In onScroll's argument order, first visible 10 plus 7 visible reaches 17, the total, so
		// the last row is on screen; the idle state after it asks for the next page.
		scroll.onScroll(lv, 10, 7, 17);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds 2 rows, 17 in all plus header and footer.
		Server.waitUntil(() -> lv.getAdapter().getCount() == 17 + 2);

		// Position 1 is the first row after the header.
		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals("A", open.getStringExtra("nodeId"));
		final Activity info = Robolectric.buildActivity(NewsInfoActivity.class, open).setup().get();
		final ViewPager vp = (ViewPager) info.findViewById(R.id.news_vp);
		Server.waitUntil(() -> vp.getAdapter() != null);
		// The detail's body goes into the WebView through loadDataWithBaseURL, whose last data the
		// shadow keeps.
		assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.news_info_wv)).getLastLoadDataWithBaseURL().data
				.contains("义诊"));
		assertEquals(2, vp.getAdapter().getCount());
		// Tapping the first page of the detail's picture strip opens the full-screen viewer with
		// both pictures.
		vp.getChildAt(0).performClick();
		Intent viewer = shadowOf(info).getNextStartedActivity();
		Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, viewer).setup().get();
		ViewPager pictures = (ViewPager) pager.findViewById(R.id.pager);
		assertEquals(2, pictures.getAdapter().getCount());
		// the server's picture, not the loading or failure image
		ImageView first = (ImageView) pictures.getChildAt(0);
		Server.waitUntil(() -> first.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) first.getDrawable()).getBitmap().getWidth() == 160);
	}

	@Test
	public void noticesOpenTheirDetail() throws Exception {
		Activity notice = Robolectric.buildActivity(NoticeActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) notice.findViewById(R.id.notice_lv)).getRefreshableView();
		Server.waitUntil(() -> lv.getAdapter().getCount() > 2);
		// Three notices plus header and footer.
		assertEquals(3 + 2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 0);
		final Activity info = Robolectric.buildActivity(NewsInfoActivity.class, shadowOf(notice).getNextStartedActivity())
				.setup().get();
		Server.waitUntil(() -> shadowOf((android.webkit.WebView) info.findViewById(R.id.news_info_wv)).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.news_info_wv)).getLastLoadDataWithBaseURL().data
				.contains("停水"));
		assertEquals(View.GONE, info.findViewById(R.id.fl).getVisibility());
	}

	@Test
	public void aFailedPageOrRefreshLosesNoRows() throws Exception {
		pagesAfterFailures(Robolectric.buildActivity(NewsListActivity.class).setup().get(), R.id.news_lv);
		CommunityServer server = Server.start();
		for (int i = 10; i < 27; i++) { // 17 notices of another area
			// i runs from 10 to 26: 17 notices, B10 to B26, under ccId 3, two more than a page of
			// 15.
			server.list("contents").add(new JSONObject(Map.<String, Object>of("contentId", "B" + i, "nodeId", "B",
					"ccId", "3", "title", "通知" + i, "createDate", "2015-05-" + i + " 08:00:00")));
		}
		new DataReference(RuntimeEnvironment.getApplication()).saveData("current_area", "{\"areaId\":\"3\"}");
		pagesAfterFailures(Robolectric.buildActivity(NoticeActivity.class).setup().get(), R.id.notice_lv);
	}

	@Test
	public void pagesSwipedAwayAndBackShowOnceAndOnlyTheHiddenVideoPauses() throws Exception {
		CommunityServer server = Server.start();
		JSONArray pics = new JSONArray(), videos = new JSONArray();
		for (int i = 0; i < 3; i++) {
			// N2 gets three copies of one picture and N3 three videos, so each detail has pages 0
			// to 2.
			pics.add(new JSONObject(Map.<String, Object>of("picPath", "http://127.0.0.1:18080/zsmartcc/res/pic/n1a.png")));
			videos.add(new JSONObject(Map.<String, Object>of("videoPath", "http://127.0.0.1:18080/zsmartcc/res/v" + i + ".mp4")));
		}
		server.find("contents", "contentId", "N2").put("pics", pics);
		server.find("contents", "contentId", "N3").put("videoList", videos);
		assertEquals(2, toTheThirdPageAndBack("N2").getChildCount()); // pages 0 and 1, each once
		ViewPager vp = toTheThirdPageAndBack("N3");
		int paused = 0;
		for (int i = 0; i < vp.getChildCount(); i++) {
			VideoView vv = (VideoView) ((ViewGroup) vp.getChildAt(i)).getChildAt(0);
			// Counts the VideoViews the shadow reports as paused.
			paused += shadowOf(vv).getCurrentVideoState() == ShadowVideoView.PAUSE ? 1 : 0;
		}
		assertEquals(1, paused); // page 1's, not the one shown
	}

	private static ViewPager toTheThirdPageAndBack(String id) throws Exception {
		Activity info = Robolectric.buildActivity(NewsInfoActivity.class,
				new Intent().putExtra("id", id).putExtra("nodeId", "A")).setup().get();
		final ViewPager vp = (ViewPager) info.findViewById(R.id.news_vp);
		Server.waitUntil(() -> vp.getAdapter() != null);
		// Both jumps skip the animation. The pager builds page 2, then keeps only page 0 and its
		// neighbour once page 0 is current, and idling runs what the jumps posted.
		vp.setCurrentItem(2, false);
		vp.setCurrentItem(0, false);
		shadowOf(Looper.getMainLooper()).idle();
		return vp;
	}

	/** 17 rows, 15 a page: a next page or a refresh that fails loses no page and leaves no spinner. */
	private static void pagesAfterFailures(Activity screen, int id) throws Exception {
		final PullToRefreshListView prlv = (PullToRefreshListView) screen.findViewById(id);
		final ListView lv = prlv.getRefreshableView();
		Server.waitUntil(() -> lv.getAdapter().getCount() == 15 + 2);
		// The working URL is saved so each outage can be undone.
		String url = Config.BASE_URL;
		LifeTest.networkDown(); // the server can't be reached
		ShadowToast.reset();
		scrollToEnd(prlv, lv);
		// The failed next page is shown by a single toast.
		Server.waitUntil(() -> ShadowToast.shownToastCount() == 1);
		Config.BASE_URL = url;
		scrollToEnd(prlv, lv);
		// The retried page brings the last 2 rows, 17 in all.
		Server.waitUntil(() -> lv.getAdapter().getCount() == 17 + 2);
		LifeTest.networkDown();
		pull(prlv);
		// A failed refresh shows a second toast and must also stop the spinner.
		Server.waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertFalse(prlv.isRefreshing());
		Config.BASE_URL = url;
		scrollToEnd(prlv, lv); // past the end, not the second page again
		Server.waitUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(17 + 2, lv.getAdapter().getCount());
	}

	private static void scrollToEnd(PullToRefreshListView prlv, ListView lv) {
		// The PullToRefreshListView is itself the OnScrollListener, so these calls go through its
		// own scroll handling.
		AbsListView.OnScrollListener scroll = (AbsListView.OnScrollListener) prlv;
		scroll.onScroll(lv, 10, 7, 17);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Pulls the list down well past its header and lets go. */
	static void pull(PullToRefreshListView prlv) {
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 0 }, { MotionEvent.ACTION_MOVE, 30 },
				{ MotionEvent.ACTION_MOVE, 60 }, { MotionEvent.ACTION_MOVE, 2000 }, { MotionEvent.ACTION_UP, 2000 } }) {
			// obtain takes downTime, eventTime, action, x, y and metaState. Every event is at x
			// 10, with y going from 0 through 30 and 60 to 2000, where the finger lifts.
			prlv.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		assertTrue(prlv.isRefreshing());
	}
}
