/*
 * Shows the logged-in user's own second-hand goods posts, paged from stm/getGoodsList and filtered
 * by a two-entry navigation bar. reqParam is shared by all requests: the user id is set once, the
 * type when an entry is pressed, and the page index in each getGoodsList call. The page index is
 * also the action id, so the listener knows that page 0 replaces the list (new list and new
 * adapter) and any later page is appended. currentPage counts the pages that came back with goods,
 * and tab presses, pull-to-refresh and onResume all reset it to 0.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.w.song.widget.navigation.PressNavigationBar;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.SecondHandAdapter;
import com.welvitor.zsmartcc.sc.domain.req.SecHandListReq;
import com.welvitor.zsmartcc.sc.domain.resp.Goods;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.SecHandListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MySecondHandActivity extends BaseActivity {

	private PullToRefreshListView prlv;
	/**
	 * The listener may replace this field with the server's list or a new empty list. Each time it
	 * does, it builds a new adapter over the new list, so the field and the shown adapter refer to
	 * the same list.
	 */
	private List<Goods> data = new ArrayList<Goods>();
	private SecondHandAdapter mAdapter;

	/**
	 * Number of pages loaded with goods, which is also the index of the next page to ask for.
	 */
	private int currentPage = 0;

	/**
	 * The type is set only when a navigation entry is pressed, so requests before the first press
	 * carry no type set by this class.
	 */
	private SecHandListReq reqParam = new SecHandListReq();
	private PressNavigationBar pressNavigationBar;

	private LoginResp mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_hand_my);

		mUserInfo = getDataReference().getUserInfo();
		// Without a user id the screen closes before any view is set up or any request is sent.
		if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUserId())) {
			finish();
			return;
		}

		reqParam.setUserId(mUserInfo.getUserId());

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		pressNavigationBar = (PressNavigationBar) findViewById(R.id.topNavBar);

		// Parallel arrays, one entry per tab. The loop runs over image.length, so all five arrays
		// must have the same length, here two.
		final String[] text = { "转让", "求购" };
		final int[] textSize = { 14, 14 };
		final int[] textColor = { Color.GRAY, Color.GRAY };
		final int[] image = { R.drawable.left_btn_normal,
				R.drawable.right_btn_normal };
		final int[] imageSelected = { R.drawable.left_btn_selected,
				R.drawable.right_btn_selected };

		List<Map<String, Object>> pressBarList = new LinkedList<Map<String, Object>>();
		for (int i = 0; i < image.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("text", text[i]);
			map.put("textSize", textSize[i]);
			map.put("textColor", textColor[i]);
			map.put("image", image[i]);
			map.put("imageSelected", imageSelected[i]);
			pressBarList.add(map);
		}
		// Each tab is handed over as a map with the keys text, textSize, textColor, image and
		// imageSelected.
		pressNavigationBar.addChild(pressBarList);

		pressNavigationBar
				.setPressNavigationBarListener(new PressNavigationBar.PressNavigationBarListener() {

					@Override
					public void onNavigationBarClick(int position, View v,
							MotionEvent event) {
						switch (event.getAction()) {
						// Only the press-down acts. Position 0 sends type "1" and position 1 sends
						// type "2", and paging starts again from page 0.
						case MotionEvent.ACTION_DOWN:
							reqParam.setType(""+ (position+1));
							currentPage = 0;
							getGoodsList(currentPage);
							break;
						}
					}
				});

		prlv = (PullToRefreshListView) findViewById(R.id.second_hand_lv);
		mAdapter = new SecondHandAdapter(MySecondHandActivity.this, data);
		// The first adapter is set on the inner list view, while the listener later sets
		// replacement adapters through prlv.setAdapter.
		prlv.getRefreshableView().setAdapter(mAdapter);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						MySecondHandActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				// A refresh starts paging over, so the reply (action id 0) replaces the list
				// instead of appending.
				currentPage = 0;
				getGoodsList(currentPage);
			}
		});
		prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// currentPage itself is not changed here. It moves only when a page comes back
				// with goods, so it counts the pages loaded and is the next page's index.
				getGoodsList(currentPage);
			}
		});
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent info = new Intent(MySecondHandActivity.this,
						SecondHandInfoActivity.class);
				// The list view puts a header row before the data, so clicked position 1 is
				// data.get(0).
				String goodsId = data.get(position - 1).getGoodsId();
				info.putExtra("id", goodsId);
				startActivity(info);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the screen, always starting again from page
		// 0.
		currentPage = 0;
		getGoodsList(currentPage);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// Action ids come from page indexes, which getGoodsList only receives as 0 or more, so
			// this test passes for every reply from it.
			if (actionId >= 0) {
				prlv.onRefreshComplete();
				SecHandListResp secHandResp = JSON.parseObject(response,
						SecHandListResp.class);
				if (secHandResp.getResult() == 0) {
					List<Goods> goods = secHandResp.getGoodsList();
					if (goods != null && goods.size() > 0) {
						// For example, page 0 with goods sets currentPage to 1, and the last row
						// then asks for page 1. If page 1 has goods, they are appended and
						// currentPage becomes 2. If it is empty, only the toast shows, currentPage
						// stays 1 and page 1 is asked for again next time.
						currentPage++;
						if (actionId == 0) {
							// Page 0 takes over the server's list and gets a new adapter, rather
							// than clearing the old list.
							data = goods;
							mAdapter = new SecondHandAdapter(
									MySecondHandActivity.this, data);
							prlv.setAdapter(mAdapter);
						} else {
							data.addAll(goods);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						Toast.makeText(MySecondHandActivity.this,
								"没有更多数据！", Toast.LENGTH_SHORT).show();
						// An empty page 0 shows an empty list. An empty later page leaves the
						// shown rows in place.
						if (actionId == 0) {
							data = new ArrayList<Goods>();
							mAdapter = new SecondHandAdapter(
									MySecondHandActivity.this, data);
							prlv.setAdapter(mAdapter);
						}
					}
				} else {
					// A non-zero result is handled like an empty page: the same toast, and page 0
					// empties the list.
					Toast.makeText(MySecondHandActivity.this, "没有更多数据！",
							Toast.LENGTH_SHORT).show();
					if (actionId == 0) {
						data = new ArrayList<Goods>();
						mAdapter = new SecondHandAdapter(
								MySecondHandActivity.this, data);
						prlv.setAdapter(mAdapter);
					}
				}
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Any failure stops the indicator and shows the toast, and currentPage is left
			// unchanged.
			prlv.onRefreshComplete();
			Toast.makeText(MySecondHandActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

	/**
	 * Sends the page as a decimal string and also as the action id. It does not touch currentPage,
	 * which the listener alone advances.
	 */
	private void getGoodsList(int pageIndex) {
		reqParam.setPageIndex(pageIndex + "");

		String url = Config.BASE_URL + "stm/getGoodsList";
		System.out.println(JSON.toJSONString(reqParam));
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParam), requestListener, pageIndex);
	}

}
