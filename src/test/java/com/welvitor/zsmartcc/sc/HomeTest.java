/*
 * Checks that MainActivity's home tab fills its area spinner from the server. Picking an area in
 * AreaListActivity must save it as "current_area" and select it in the spinner. The @Before step
 * waits for the spinner's adapter, so each test starts with areas loaded. pick drives the picker
 * through the request Intent main started and hands the picker's result back to main.
 */
package com.welvitor.zsmartcc.sc;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.alibaba.fastjson.JSON;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.utils.DataReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private MainActivity main;
	private Spinner areas;

	@Before
	public void start() throws Exception {
		Server.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		areas = (Spinner) main.findViewById(R.id.spn_area);
		Server.waitUntil(() -> areas.getAdapter() != null);
	}

	@Test
	public void launcherShowsTheServersAreasOnTheHomeTab() {
		// All eight server areas reach both the spinner and the static allAreas list.
		assertEquals(8, areas.getAdapter().getCount());
		assertEquals(8, HomeFragment.allAreas.size());
		assertEquals("金凤小区", ((Area) areas.getSelectedItem()).getAreaName());
		// the menu's 8 entries fill one page, with no dot row
		assertEquals(1, ((ViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
		assertEquals(View.GONE, main.findViewById(R.id.ll_channel_dots).getVisibility());
	}

	@Test
	public void pickingAnAreaSavesItAndTheHomeTabShowsIt() throws Exception {
		assertEquals("宝湖春天", pick(null, 1).getAreaName());
		// after a search the row is the filtered list's, not the full list's
		assertEquals("兴庆花园", pick("xing", 1).getAreaName());
	}

	private Area pick(String search, int row) throws Exception {
		main.findViewById(R.id.tv_more_area).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		AreaListActivity picker = Robolectric.buildActivity(AreaListActivity.class, request.intent).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.lv_areas);
		Server.waitUntil(() -> list.getAdapter() != null);
		if (search != null) {
			((EditText) picker.findViewById(R.id.et_search)).setText(search);
		}
		// The row index is applied to the picker's current list, so after a search it counts rows
		// of the filtered results.
		list.performItemClick(null, row, row);
		Intent result = shadowOf(picker).getResultIntent();
		// Handing the picker's code and Intent back to main runs main's result handling as the
		// real return would.
		shadowOf(main).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
		// The area main saved is read back and must match the spinner's selection, with the picker
		// having returned RESULT_OK.
		Area saved = JSON.parseObject(new DataReference(main).loadString("current_area"), Area.class);
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(saved.getAreaName(), ((Area) areas.getSelectedItem()).getAreaName());
		return saved;
	}
}
