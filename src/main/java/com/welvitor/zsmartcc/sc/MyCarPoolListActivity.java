/*
 * Shows the logged-in user's own carpool posts in a pull-to-refresh list, fetched page by page
 * from the sharecar/carList endpoint. onCreate puts the user id into the shared request object and
 * wires the back button, pull-to-refresh (page 0), the last-row listener (next page) and the item
 * click, which opens CarpoolInfoActivity. onResume loads page 0 each time the screen is shown.
 * getShareCars posts the request, and requestListener replaces or extends the data list in place.
 * That list is the adapter's own list, so notifyDataSetChanged is enough to show the change.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.CarpoolAdapter;
import com.welvitor.zsmartcc.sc.domain.req.CarpoolListReq;
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolItem;
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolListResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class MyCarPoolListActivity extends BaseActivity {

	/**
	 * Last page index requested. getShareCars overwrites it on every call, and the last-row
	 * listener adds one to it before asking for more.
	 */
	private int pageIndex = 0;
	private PullToRefreshListView prlv;
	private LoginResp mUserInfo;
	private CarpoolAdapter carpoolAdapter;

	/**
	 * One request object is reused for every call. The user id is set once in onCreate, and only
	 * the page index changes between requests.
	 */
	CarpoolListReq reqParam = new CarpoolListReq();
	/**
	 * The adapter holds this same list instance, and the code only clears or extends it and never
	 * reassigns it, so the adapter always sees the current rows.
	 */
	private List<CarpoolItem> data = new ArrayList<CarpoolItem>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_my);

		mUserInfo = getDataReference().getUserInfo();
		// Set once here, so every later list request carries this user's id.
		reqParam.setUserId(mUserInfo.getUserId());

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});

		prlv = (PullToRefreshListView) findViewById(R.id.carpool_lv);
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						MyCarPoolListActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				// Going through getShareCars with 0 also resets the pageIndex field to 0, so later
				// paging counts on from the first page again.
				getShareCars(0);
			}
		});
		prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// For example, after page 0 the first time the last row shows, this asks for page
				// 1 with action id 2, and the next time for page 2. The count rises on every call,
				// whether or not the previous page had rows.
				pageIndex ++;
				getShareCars(pageIndex);
			}
		});

		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyCarPoolListActivity.this,
						CarpoolInfoActivity.class);
				// The list view puts a header row before the data, so the clicked position is one
				// more than the data index: row 1 is data.get(0).
				String shareId = data.get(position - 1).getShareId();
				intent.putExtra("shareId", shareId);
				startActivity(intent);
			}
		});

		carpoolAdapter = new CarpoolAdapter(this, data);
		prlv.setAdapter(carpoolAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// This also covers the first start after onCreate and the return from the detail screen,
		// so changes made there show up.
		getShareCars(0);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// getShareCars sends action id 1 for page 0 and 2 for a later page, and other ids are
			// ignored here.
			switch (actionId) {
			case 1:
			case 2:
				// The refresh indicator is stopped before parsing, so it stops even when parsing
				// throws.
				prlv.onRefreshComplete();
				try {
					CarpoolListResp carpoolListResp = JSON.parseObject(
							response, CarpoolListResp.class);
					// Result 0 means success. Any other result only shows the server's message and
					// leaves the list as it was.
					if (carpoolListResp.getResult() == 0) {
						List<CarpoolItem> shareCars = carpoolListResp
								.getShareCars();
						if (shareCars == null || shareCars.isEmpty()) {
							Toast.makeText(MyCarPoolListActivity.this,
									"没有更多数据！", Toast.LENGTH_SHORT).show();
							// An empty first page clears the list, so a deleted last post goes too.
							if (actionId == 1) {
								data.clear();
								carpoolAdapter.notifyDataSetChanged();
							}
							break;
						}
						// The reply's own action id decides whether the page replaces the list or
						// extends it, as the field may already name a later page asked for meanwhile.
						if (actionId == 1) {
							data.clear();
						}
						data.addAll(shareCars);
						carpoolAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(MyCarPoolListActivity.this,
								carpoolListResp.getResultMsg(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					// A reply that cannot be parsed is only logged, and the shown list stays
					// unchanged.
					e.printStackTrace();
				}
				break;
			}
		}

		@Override
		public void onRequest() {
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Only the two list requests stop the indicator, but the failure toast is shown for
			// any action id.
			if (actionId == 1 || actionId == 2) {
				prlv.onRefreshComplete();
			}
			Toast.makeText(MyCarPoolListActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * The page is also stored in the field, which the last-row listener counts on from. It is sent
	 * as a decimal string, so 3 becomes "3". Page 0 goes with action id 1 and later pages with 2.
	 */
	private void getShareCars(int pageIndex) {
		reqParam.setPageIndex(pageIndex+ "");
		this.pageIndex = pageIndex;

		String url = Config.BASE_URL + "sharecar/carList";
		System.out.println(JSON.toJSONString(reqParam));
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParam), requestListener, pageIndex == 0 ? 1 : 2);
	}
}
