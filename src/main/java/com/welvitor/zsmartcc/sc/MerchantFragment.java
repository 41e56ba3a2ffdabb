/*
 * Shows a pull-up-paged list of a convenience store's service orders, filtered by the tab index
 * passed to newInstance. onCreateView sets up the list and adapter and asks for page 0; each pull
 * at the list's end asks for the next page. getServiceOrder posts a JSON request, and the shared
 * listener appends the returned orders to mLst, the list the adapter renders, clearing it first
 * only for page 0. Tapping a row opens the order's detail screen with its id. A progress dialog is
 * shown only around the first request, tracked by firstFlag.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.ServiceOrderListAdapter;
import com.welvitor.zsmartcc.sc.domain.ServiceOrderDto;
import com.welvitor.zsmartcc.sc.domain.req.ServiceOrderListReq;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.ServiceOrderListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MerchantFragment extends Fragment {
	
	/** 便利店订单列表 **/
	private PullToRefreshListView mLV_servicelst;
	/**
	 * Shown only while firstFlag is still true, so later pages load under the list's own footer
	 * indicator.
	 */
	private CustomProgressDialog mProgressDialog;
	private int pageIndex = 0;
	/**
	 * Each request asks for 8 orders, sent as the string "8".
	 */
	private int pageSize = 8;
	private ServiceOrderListAdapter mAdapter;
	/**
	 * Shared with the adapter, so changes here appear after notifyDataSetChanged.
	 */
	private List<ServiceOrderDto> mLst = new ArrayList<ServiceOrderDto>();

	/**
	 * Holds only the latest request; onDestroy cancels it.
	 */
	private LoadController mLoadController;
	/**
	 * True until the first request succeeds or fails; it gates the progress dialog in all three
	 * listener callbacks.
	 */
	private boolean firstFlag = true;
	/**
	 * Tab selector from the arguments: 0 asks for orders in states A and P, any other value for C
	 * and B.
	 */
	private int index;

	/**
	 * Arguments are used, not a constructor, so the index survives the fragment being recreated.
	 */
	public static MerchantFragment newInstance(int index){
		Bundle bundle = new Bundle();
		bundle.putInt("index",index);
		MerchantFragment fragment = new MerchantFragment();
		fragment.setArguments(bundle);
		 
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Assumes the fragment was built through newInstance; without arguments this line throws.
		index = getArguments().getInt("index");
		
		View view = inflater.inflate(R.layout.fragment_merchant, null);
		
		mProgressDialog = CustomProgressDialog.createDialog(getActivity());
		mLV_servicelst = (PullToRefreshListView)view.findViewById(R.id.serviceorders_lv);
		// Only pulling past the end triggers a load; pull-down refresh is off, matching the empty
		// onPullDownToRefresh.
		mLV_servicelst.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mLV_servicelst.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_pull_label));
		mLV_servicelst.getLoadingLayoutProxy(false, true).setRefreshingLabel(getString(R.string.pull_to_refresh_refreshing_label));
		mLV_servicelst.getLoadingLayoutProxy(false, true).setReleaseLabel(getString(R.string.pull_to_refresh_release_label));
		mLV_servicelst.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Zero-based page number. It is incremented before the request, moved back when the
				// request fails, and not on an empty page.
				pageIndex++;
				getServiceOrder(pageIndex);
			}
		});
		mLV_servicelst.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				
				// The row id indexes mLst to get the order whose detail opens.
				String orderId = mLst.get((int)id).getOrderId();
				Intent intent = new Intent();
				intent.putExtra("orderId", orderId);
				intent.setClass(getActivity(), ServiceOrderDetailActivity.class);
				startActivity(intent);
			}
		});
		mAdapter = new ServiceOrderListAdapter(getActivity(), mLst);
		mLV_servicelst.setAdapter(mAdapter);

		// The first page fills the list, and also clears it if one was already shown.
		getServiceOrder(0);
		
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A pending page would answer a fragment without its activity.
		if (mLoadController != null) {
			mLoadController.cancel();
		}
	}
	
	/** 分页获取便利店的服务订单 **/
	private void getServiceOrder(int pageIndex) {
		// Stores the requested page so onSuccess can tell page 0, which replaces the list, from
		// later pages, which append.
		this.pageIndex = pageIndex;
		String url = Config.BASE_URL + "convenience/serviceOrderList";
		String userid = null;
		// Requires the host to be MerchantActivity; with no logged-in user the request goes out
		// with a null user id.
		LoginResp login = ((MerchantActivity) getActivity()).getDataReference().getUserInfo();
		if (login != null) {
			userid = login.getUserId();
		}
		ServiceOrderListReq request = new ServiceOrderListReq();
		request.setUserId(userid);
		// A pull after page 1 sends pageIndex "2" with pageSize "8", asking for the next 8 orders.
		request.setPageIndex(String.valueOf(this.pageIndex));
		request.setPageSize(String.valueOf(pageSize));
		request.setUserType("1");
		List<String> orderState = new ArrayList<String>();
		if(index == 0 ){
			orderState.add("A");
			orderState.add("P");
		}else{
			orderState.add("C");
			orderState.add("B");
		}
		
		request.setOrderState(orderState);
		System.out.println("服务列表:"+JSON.toJSONString(request));
		// actionId 0 tags this request; onSuccess processes only responses carrying that tag.
		mLoadController = RequestManager.getInstance().post(url, JSON.toJSONString(request), mListener, 0);
	}
	
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onError(String errorMsg, String url, int actionId)
		{
			if(firstFlag){
				firstFlag = false;
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
			// The failed page is asked for again on the next pull.
			pageIndex--;
			mLV_servicelst.onRefreshComplete();
			Toast.makeText(getActivity(), "连接服务器失败!", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest(){
			if(firstFlag){
				mProgressDialog.show();
			}
		}

		@Override
		public void onSuccess(String response, String requestUrl, int actionId) {
			if(firstFlag){
				firstFlag = false;
				if(mProgressDialog.isShowing()){
					mProgressDialog.dismiss();
				}
			}
			// Result code 0 means success; an empty order list ends the pull and tells the user
			// there is no more data, leaving pageIndex where it is.
			if (actionId == 0) {
				if (!TextUtils.isEmpty(response)) {
					try {
						ServiceOrderListResp result = JSON.parseObject(response, ServiceOrderListResp.class);
						if (result != null) {
							if (result.getResult() == 0) {
								List<ServiceOrderDto> lst = result.getOrders();
								if(lst != null && !lst.isEmpty()){
									if(pageIndex == 0){
										mLst.clear();
									}
									mLst.addAll(lst);
									mAdapter.notifyDataSetChanged();
									mLV_servicelst.onRefreshComplete();
								}else{
									mLV_servicelst.onRefreshComplete();
									Toast.makeText(getActivity(),"没有更多数据！", Toast.LENGTH_SHORT)
											.show();
								}
							}else{
								mLV_servicelst.onRefreshComplete();
								Toast.makeText(getActivity(), result.getResultMsg(), Toast.LENGTH_SHORT)
								.show();
							}
						}else{
							// Reached when parsing yields null; the list's refresh indicator is
							// left unchanged on this path.
							Toast.makeText(getActivity(),"服务器返回结果解析出错!", Toast.LENGTH_SHORT)
							.show();
						}
					} catch (Exception e) {
						// Parse exceptions are only printed; no message reaches the user.
						e.printStackTrace();
					}
				}else{
					Toast.makeText(getActivity(),"服务器返回数据为空!", Toast.LENGTH_SHORT)
					.show();
				}
				
			}
		}

	};
}
