package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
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
		scroll.onScroll(lv, 10, 7, 17);
		scroll.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		Server.waitUntil(() -> lv.getAdapter().getCount() == 17 + 2);

		lv.performItemClick(null, 1, 0);
		Intent open = shadowOf(news).getNextStartedActivity();
		assertEquals("A", open.getStringExtra("nodeId"));
		final Activity info = Robolectric.buildActivity(NewsInfoActivity.class, open).setup().get();
		final ViewPager vp = (ViewPager) info.findViewById(R.id.news_vp);
		Server.waitUntil(() -> vp.getAdapter() != null);
		assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.news_info_wv)).getLastLoadData().data
				.contains("义诊"));
		assertEquals(2, vp.getAdapter().getCount());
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
		assertEquals(3 + 2, lv.getAdapter().getCount());
		lv.performItemClick(null, 1, 0);
		final Activity info = Robolectric.buildActivity(NewsInfoActivity.class, shadowOf(notice).getNextStartedActivity())
				.setup().get();
		Server.waitUntil(() -> shadowOf((android.webkit.WebView) info.findViewById(R.id.news_info_wv)).getLastLoadData() != null);
		assertTrue(shadowOf((android.webkit.WebView) info.findViewById(R.id.news_info_wv)).getLastLoadData().data
				.contains("停水"));
		assertEquals(View.GONE, info.findViewById(R.id.fl).getVisibility());
	}
}
