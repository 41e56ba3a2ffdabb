/*
 * Shows the signed-in user's delivery orders in a pull-to-refresh list, loaded one cursor page at
 * a time. Every load begins by posting the client credentials to the token endpoint (action 0).
 * When that succeeds, the listener stores the token and requests the first page of orders for the
 * user's mobile number (action 1). Scrolling to the last row requests the next page with the
 * stored cursor (action 2), and those orders are appended. Tapping a row opens
 * ExpressDetailActivity for that order.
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
import com.android.volley.Request;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.ExpressOrderAdapter;
import com.welvitor.zsmartcc.sc.domain.resp.Express;
import com.welvitor.zsmartcc.sc.domain.resp.GetAccessTokenResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.Order;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressActivity extends BaseActivity {

	private PullToRefreshListView lv_express;
	private String access_token;
	/**
	 * Both cursors come from the latest order response; next_cursor becomes the cursor parameter
	 * of the next page request, while previous_cursor is only stored and printed.
	 */
	private String previous_cursor, next_cursor;
	/**
	 * Mirrors is_last_page from the latest response; while true, reaching the end of the list only
	 * shows a toast and sends no request.
	 */
	private boolean isLastPage = false;
	/**
	 * Backs the adapter: a first-page load replaces it with a new list, and each later page adds
	 * its orders to the end.
	 */
	private List<Order> mOrders;
	private ExpressOrderAdapter mAdapter;
	private LoginResp mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_express);
		// Read once here; its mobile number goes into every order query built below.
		mUserInfo = getDataReference().getUserInfo();

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_express = (PullToRefreshListView) findViewById(R.id.lv_express);
		lv_express
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								ExpressActivity.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 显示文字
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后更新时间:" + label);

						// A pull restarts the whole chain with a new token request, so each
						// refresh fetches a fresh access token and then reloads page one through
						// action 0.
						Map<String, String> reqParam = new HashMap<String, String>();
						reqParam.put("client_id", "YOUR_CLIENT_ID");
						reqParam.put("client_secret",
								"YOUR_CLIENT_SECRET");

						mLoadController = RequestManager.getInstance().post(
								Config.EXPRESS_URL + "v1/access/token",
								reqParam, mRequestListener, 0);

					}
				});
		lv_express.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				if (isLastPage) {
					Toast.makeText(getApplicationContext(), "没有更多快递信息了",
							Toast.LENGTH_SHORT).show();
				} else {
					Map<String, String> reqParam = new HashMap<String, String>();
					reqParam.put("client_id", "YOUR_CLIENT_ID");
					reqParam.put("access_token", access_token);
					reqParam.put("mobile", mUserInfo.getMobileNo());

					String accessToken = "access_token=" + access_token;
					String mobile = "mobile=" + mUserInfo.getMobileNo();
					// Uses the cursor saved by the previous response; if that response returned
					// next_cursor "abc", the query ends with "&cursor=abc".
					String page = "cursor=" + next_cursor;
					String param = "client_id=" + "YOUR_CLIENT_ID"
							+ "&" + accessToken + "&" + mobile + "&" + page;
					// Action id 2 tells the shared listener to append the results rather than
					// replace the list.
					mLoadController = RequestManager.getInstance().request(
							Request.Method.GET,
							Config.EXPRESS_URL + "v1/delivery/order?" + param, null,
							mRequestListener, 2);
				}

			}
		});
		lv_express.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				System.out.println(position);
				Intent intent = new Intent(ExpressActivity.this,
						ExpressDetailActivity.class);
				Bundle bundle = new Bundle();
				// The positions the list reports are one ahead of the mOrders indexes, so position
				// 1 opens mOrders.get(0).
				bundle.putParcelable("order", mOrders.get(position - 1));
				intent.putExtras(bundle);
				startActivity(intent);

			}
		});

		// The first load uses the same token request as a pull, so the list fills without user
		// action.
		Map<String, String> reqParam = new HashMap<String, String>();
		reqParam.put("client_id", "YOUR_CLIENT_ID");
		reqParam.put("client_secret",
				"YOUR_CLIENT_SECRET");

		mLoadController = RequestManager.getInstance().post(
				Config.EXPRESS_URL + "v1/access/token", reqParam,
				mRequestListener, 0);

	}

	/**
	 * One listener serves all three requests, and actionId picks the branch: 0 is the token reply,
	 * 1 is the first page, 2 is a later page.
	 */
	private RequestManager.RequestListener mRequestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
		}

		@Override
		public void onError(String errorMsg, String failingUrl, int actionId) {
			// Ends the refresh animation for any failed request, whichever step of the chain
			// failed.
			lv_express.onRefreshComplete();
			Toast.makeText(getApplicationContext(), "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String response, String failingUrl, int actionId) {
			if (actionId == 0) {
				GetAccessTokenResp atr = JSON.parseObject(response,
						GetAccessTokenResp.class);
				// The order query is sent only when err_code is 0; any other code ends the chain
				// at this point.
				if (atr.getErr_code() == 0) {
					access_token = atr.getAccess_token();
					String accessToken = "access_token=" + access_token;
					String mobile = "mobile=" + mUserInfo.getMobileNo();
					String param = "client_id=" + "YOUR_CLIENT_ID"
							+ "&" + accessToken + "&" + mobile;

					// No cursor parameter is sent, so this always asks for the first page.
					mLoadController = RequestManager.getInstance().request(
							Request.Method.GET, Config.EXPRESS_URL + "v1/delivery/order?" + param,
							null, mRequestListener, 1);
				}
			} else if (actionId == 1) {
				lv_express.onRefreshComplete();
				Express express = JSON.parseObject(response, Express.class);
				if (express.getErr_code() == 0) {
					previous_cursor = express.getPrevious_cursor();
					next_cursor = express.getNext_cursor();
					isLastPage = express.isIs_last_page();

					System.out.println(previous_cursor + ":" + next_cursor
							+ ":" + isLastPage);

					// A new adapter is built on every first-page load, which drops any pages
					// appended earlier.
					mOrders = express.getOrders();

					mAdapter = new ExpressOrderAdapter(ExpressActivity.this, mOrders);
					lv_express.setAdapter(mAdapter);
				}

			} else if (actionId == 2) {
				lv_express.onRefreshComplete();
				Express express = JSON.parseObject(response, Express.class);
				if (express.getErr_code() == 0) {
					// Only next_cursor and the last-page flag advance here; previous_cursor keeps
					// the value from the first page.
					next_cursor = express.getNext_cursor();
					isLastPage = express.isIs_last_page();
					mOrders.addAll(express.getOrders());
					// The new orders are added to the list the adapter already holds, so a notify
					// is enough to show them.
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	};
}
