/*
 * Lists the work items of one service window, whose id arrives in the "windowId" intent extra, and
 * opens AffairGuideActivity for the tapped item. The list loads once in onCreate and again on each
 * pull-to-refresh. Both go through getAffairItem and the same listener. On success the listener
 * rebuilds the shared data list that the SimpleAdapter reads from, then notifies the adapter. Both
 * success and error end the refresh animation and close the progress dialog.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.domain.req.AffairItemReq;
import com.welvitor.zsmartcc.sc.domain.resp.AffairItem;
import com.welvitor.zsmartcc.sc.domain.resp.AffairItemResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AffairItemActivity extends BaseActivity {
	private PullToRefreshListView prlv;
	/**
	 * Rows backing the adapter. Each map holds "title", which is displayed, and "itemId", which is
	 * passed on click. The adapter reads this same list object, so changes appear only after
	 * notifyDataSetChanged.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private ImageButton backBtn;
	private String windowId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affair_item);

		prlv = (PullToRefreshListView) findViewById(R.id.affair_item_lv);

		windowId = getIntent().getStringExtra("windowId");
		// 返回按钮
		backBtn = (ImageButton) findViewById(R.id.affair_item_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AffairItemActivity.this.finish();
			}
		});

		// A pull stamps the current time into the last-updated label before re-requesting, so the
		// label shows when the refresh started.
		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新逻辑
				String label = DateUtils.formatDateTime(AffairItemActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				getAffairItem();
			}
		});
		// 到达底部事件
		prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});

		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Intent affairGuide = new Intent(AffairItemActivity.this,
						AffairGuideActivity.class);
				// The row id from the adapter is used as the index into data to find the item id
				// passed on.
				affairGuide.putExtra("itemId", data.get((int) id).get("itemId"));
				startActivity(affairGuide);
			}
		});

		// Only the "title" key is bound, to tv_system_title; "itemId" stays hidden in the row map.
		adapter = new SimpleAdapter(this, data, R.layout.setting_list_item,
				new String[] { "title" }, new int[] { R.id.tv_system_title });
		prlv.setAdapter(adapter);
		// 请求业务事项
		getAffairItem();
	}

	/**
	 * 根据周边网点id获取网点所在部门的业务事项
	 */
	private void getAffairItem() {
		String url = Config.BASE_URL + "work/qryWorkItems";
		AffairItemReq reqParams = new AffairItemReq();
		reqParams.setWindowId(windowId);

		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParams), requestListener, 0);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
			System.out.println("request send...");
			showNetProgressDialog();
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			cancelNetProgressDialog();
			// onRefreshComplete is called on both success and error, so the pull header never
			// stays spinning.
			prlv.onRefreshComplete();
			AffairItemResp affairItemResp = JSON.parseObject(response,
					AffairItemResp.class);

			if (affairItemResp.getResult() == 0) {
				// Clearing first makes a refresh replace the rows rather than append to them. An
				// empty or missing item list therefore leaves the list blank along with the "no
				// more data" toast.
				data.clear();
				List<AffairItem> ls = affairItemResp.getWorkItems();
				if (ls != null && !ls.isEmpty()) {
					for (int i = 0; i < ls.size(); i++) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("title", ls.get(i).getItemName());
						map.put("itemId", ls.get(i).getItemId());
						data.add(map);
					}
				}else{
					Toast.makeText(AffairItemActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();
			} else {
				// A nonzero result keeps the rows from the last successful load.
				Toast.makeText(AffairItemActivity.this,
						affairItemResp.getResultMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			cancelNetProgressDialog();
			prlv.onRefreshComplete();
			Toast.makeText(AffairItemActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}
	};
}
