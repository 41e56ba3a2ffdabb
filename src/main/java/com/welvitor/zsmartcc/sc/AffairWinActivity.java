/*
 * Shows a pull-to-refresh list of work windows loaded from the server, and opens
 * AffairItemActivity with the chosen window's id when a row is tapped. onCreate wires the back
 * button, the refresh and item-click listeners, and binds the adapter to the shared data list. It
 * then calls getAffairWin once, and each later pull calls it again. Every reply goes to
 * requestListener, which ends the refresh animation and progress dialog. On result 0 it refills
 * data in place, so the adapter, which holds that same list, shows the change after
 * notifyDataSetChanged.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.AffairWinAdapter;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.resp.AffairWin;
import com.welvitor.zsmartcc.sc.domain.resp.AffairWinResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 事务窗
 */
public class AffairWinActivity extends BaseActivity {

	private ImageButton backBtn;
	private PullToRefreshListView prlv;
	private AffairWinAdapter adapter;
	/**
	 * The adapter is built on this exact list object, so it must be cleared and refilled, never
	 * reassigned, or the adapter would keep showing the old list.
	 */
	private List<AffairWin> data = new ArrayList<AffairWin>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_affair_win);
		backBtn = (ImageButton) findViewById(R.id.affair_win_back_btn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		prlv = (PullToRefreshListView) findViewById(R.id.affair_win_lv);

		prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				String label = DateUtils.formatDateTime(AffairWinActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
						.setLastUpdatedLabel("最后更新时间:" + label);
				getAffairWin();
			}
		});
		prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

			}
		});
		prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent affairItem = new Intent(AffairWinActivity.this,
						AffairItemActivity.class);
				// Indexes data by the row id rather than the click position, so the lookup relies
				// on the adapter's item id matching the index in data.
				affairItem.putExtra("windowId", data.get((int) id)
						.getWindowId());
				startActivity(affairItem);
			}
		});

		adapter = new AffairWinAdapter(this, data);
		prlv.setAdapter(adapter);
		getAffairWin();
	}

	/**
	 * 获取事物窗
	 */
	private void getAffairWin() {
		String url = Config.BASE_URL + "work/qryWorkWin";
		BaseReq reqParams = new BaseReq();
		// Posts an empty BaseReq as JSON with action id 0. The reply arrives in requestListener,
		// and the handle is kept in the inherited mLoadController.
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParams), requestListener, 0);
	}

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			cancelNetProgressDialog();
			// Ends the pull header on success as well as on error, so the list never stays stuck
			// in its refreshing state.
			prlv.onRefreshComplete();
			Log.i("affair window", response);
			AffairWinResp affairWinResp = JSON.parseObject(response,
					AffairWinResp.class);
			if (affairWinResp.getResult() == 0) {
				// On success the old rows are always dropped. An empty or missing list therefore
				// leaves the view empty and shows a toast instead of keeping stale entries.
				data.clear();
				List<AffairWin> ls = affairWinResp.getWorkWins();
				if (ls==null || ls.isEmpty()) {
					Toast.makeText(AffairWinActivity.this, "没有更多数据！", Toast.LENGTH_SHORT)
							.show();
				} else {
					data.addAll(ls);
				}
				adapter.notifyDataSetChanged();
			} else {
				// A nonzero result leaves the current rows untouched and shows the server's
				// message.
				Toast.makeText(AffairWinActivity.this,
						affairWinResp.getResultMsg(), Toast.LENGTH_SHORT)
						.show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			cancelNetProgressDialog();
			prlv.onRefreshComplete();
			Toast.makeText(AffairWinActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
			// Opens the progress dialog that both onSuccess and onError close.
			showNetProgressDialog();
		}

	};

}
