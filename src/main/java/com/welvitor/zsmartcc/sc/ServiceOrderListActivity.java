/*
 * Lists the current user's convenience-service orders page by page and opens the detail screen for
 * a tapped order. Pulling up at the end of the list advances the page index and posts it with a
 * fixed page size of 8. Each non-empty page is appended to mLst, which the adapter displays; page
 * 0 replaces the list instead. The progress dialog covers only the first request, guarded by
 * firstFlag. Tapping an item passes its order id to ServiceOrderDetailActivity as the "orderId"
 * extra.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.ServiceOrderListAdapter;
import com.welvitor.zsmartcc.sc.domain.ServiceOrderDto;
import com.welvitor.zsmartcc.sc.domain.req.ServiceOrderListReq;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.ServiceOrderListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 便民服务订单列表
 */
public class ServiceOrderListActivity extends BaseActivity{

	private PullToRefreshListView mLV_servicelst;
	private ServiceOrderListAdapter mAdapter;
	private ImageButton mBtn_serviceoder_back;
	
	/**
	 * Zero-based page number sent with each request; it moves up on a pull and back down when a
	 * request fails.
	 */
	private int pageIndex = 0;
	/**
	 * Fixed page size, sent with every request as the string "8".
	 */
	private int pageSize = 8;
	
	/**
	 * Backing list shared with the adapter. It is changed in place, so notifyDataSetChanged sees
	 * the new rows.
	 */
	private List<ServiceOrderDto> mLst = new ArrayList<ServiceOrderDto>();
	
	private CustomProgressDialog mProgressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceorderlist);
		
		mProgressDialog = CustomProgressDialog.createDialog(ServiceOrderListActivity.this);
		
		mBtn_serviceoder_back = (ImageButton)this.findViewById(R.id.btn_serviceoder_back);
		mBtn_serviceoder_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceOrderListActivity.this.finish();
			}
		});
		mLV_servicelst = (PullToRefreshListView)this.findViewById(R.id.serviceorders_lv);
		// Only pulling from the end is enabled, so gestures do not trigger the empty
		// onPullDownToRefresh.
		mLV_servicelst.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// Passing (false, true) applies these three labels to the end loading layout only, the one
		// the PULL_FROM_END mode uses.
		mLV_servicelst.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mLV_servicelst.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		mLV_servicelst.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		mLV_servicelst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The index moves forward before the response arrives. A failed request moves it
				// back; it stays advanced if that page comes back empty.
				pageIndex++;
				getServiceOrder(pageIndex);
			}
		});
		
		mLV_servicelst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the row id as the index into mLst, so the adapter's item ids must match
				// positions in that list.
				String orderId = mLst.get((int)id).getOrderId();
				Intent intent = new Intent();
                intent.putExtra("orderId", orderId);
                intent.setClass(ServiceOrderListActivity.this, ServiceOrderDetailActivity.class);
                startActivity(intent);
			}
		});
		mAdapter = new ServiceOrderListAdapter(ServiceOrderListActivity.this, mLst);
		mLV_servicelst.setAdapter(mAdapter);
		// First load, with pageIndex 0: on success it clears the list, and it is the only request
		// that shows the progress dialog.
		getServiceOrder(pageIndex);
	}
	
	/**
	 * Stays true until the first reply or error arrives; it limits the progress dialog to the
	 * initial load.
	 */
	private boolean firstFlag = true;

	private void getServiceOrder(int pageIndex){
		// The argument is also stored in the field, so the listener reads the index of the page
		// just requested.
		this.pageIndex = pageIndex;
		String url = Config.BASE_URL+"convenience/serviceOrderList";
		// Without stored user info, the request goes out with a null user id.
		String userid = null;
		LoginResp login = getDataReference().getUserInfo();
		if(login!=null){
			userid = login.getUserId();
		}
		ServiceOrderListReq request = new ServiceOrderListReq();
		request.setUserId(userid);
		request.setPageIndex(String.valueOf(this.pageIndex));
		request.setPageSize(String.valueOf(pageSize));
		System.out.println("服务列表:"+JSON.toJSONString(request));
		mLoadController = RequestManager.getInstance().post(url, JSON.toJSONString(request), mListener, 0);
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {
		
		@Override
		public void onSuccess(String response, String url, int actionId) {
			if(firstFlag){
				firstFlag = false;
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
			if(actionId==0){
				if(TextUtils.isEmpty(response)){
					Toast.makeText(ServiceOrderListActivity.this, "服务器返回数据为空!", Toast.LENGTH_SHORT).show();
				}else{
					try{
						ServiceOrderListResp result = JSON.parseObject(response, ServiceOrderListResp.class);
						if(result!=null){
							if(result.getResult()==0){//成功
								List<ServiceOrderDto> lst = result.getOrders();
								if(lst!=null && !lst.isEmpty()){
									// For example, the first load (page 0) replaces any rows, and
									// a pull to page 1 appends its orders after them.
									if(pageIndex==0){
										mLst.clear();
									}
									mLst.addAll(lst);
									mAdapter.notifyDataSetChanged();
									mLV_servicelst.onRefreshComplete();
								}else{
									// An empty or missing list stops the footer spinner and shows
									// a no-more-data toast.
									mLV_servicelst.onRefreshComplete();
									Toast.makeText(ServiceOrderListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
								}
							}else{
								// A non-zero result stops the spinner and shows the server's own
								// message.
								mLV_servicelst.onRefreshComplete();
								Toast.makeText(ServiceOrderListActivity.this, result.getResultMsg(), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(ServiceOrderListActivity.this, "服务器返回结果解析出错!", Toast.LENGTH_SHORT).show();
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		public void onRequest() {
			// Only the initial request shows the dialog; later pulls rely on the list's footer
			// indicator.
			if(firstFlag)
			mProgressDialog.show();
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			if(firstFlag){
				firstFlag = false;
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
			// The failed page is asked for again on the next pull.
			pageIndex--;
			// For example, pulling from page 0 sends page 1; if that fails, pageIndex drops back
			// to 0, and the next pull asks for page 1 again.
			mLV_servicelst.onRefreshComplete();
			Toast.makeText(ServiceOrderListActivity.this, "连接服务器失败!", Toast.LENGTH_SHORT).show();
		}
	};

}
