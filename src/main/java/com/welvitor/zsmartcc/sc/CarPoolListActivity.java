/*
 * Shows a paged, filterable list of carpool posts fetched from the server, and opens a post's
 * detail screen when a row is tapped. initMenu builds three filter menus as lists of title/action
 * maps and requests the area list, whose reply adds entries to the area menu. One shared filter
 * popup shows the menu of whichever button was tapped. Its callback rewrites the shared request
 * object and reloads page 0. getShareCars posts that request, and the listener uses the action id
 * to replace or append the backing list the adapter shows. Pull-to-refresh and onResume reload
 * page 0, and reaching the last row fetches the next page.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.CarpoolAdapter;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.req.CarpoolListReq;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.AreaListResp;
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolItem;
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DateUtil;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CarpoolFilterPopWin;
import com.welvitor.zsmartcc.widget.CarpoolFilterPopWin.IActionCallBack;
import com.welvitor.zsmartcc.widget.CarpoolPopupWin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 拼车
 *
 */
public class CarPoolListActivity extends BaseActivity {
	
	/**
	 * 返回
	 */
	private ImageButton backBtn;
	
	/**
	 * 区域筛选
	 */
	private Button areaBtn;
	
	/**
	 * 类型筛选
	 */
	private Button typeBtn;
	
	/**
	 * 时间段筛选
	 */
	private Button startTimeBtn;
	
	/**
	 * 发布拼车
	 */
	private ImageButton addCarpoolBtn;
	
	/**
	 * 拼车信息列表 
	 */
	private PullToRefreshListView prlv;
	
	/**
	 * Adapter over the data list; it is created after the listeners are set, and notified each
	 * time data changes.
	 */
	private CarpoolAdapter carpoolAdapter;
	
	/**
	 * Page most recently requested. getShareCars overwrites it and the last-row listener
	 * increments it, so after a refresh or filter change paging resumes from page 1.
	 */
	private int pageIndex = 0;
	
	/**
	 * One popup shared by all three filter buttons. The first tap on any of them creates it with
	 * that button's menu; later taps swap the menu in with setData.
	 */
	private CarpoolFilterPopWin carpoolFilter;
	
	private CarpoolPopupWin carpoolPopupWin;
	
	/**
	 * Each entry maps "title" to the text shown on the button and "action" to a code such as
	 * "AREA_<id>" or "TYPE_C" that the filter callback parses.
	 */
	private List<Map<String,String>> areaFilter;
	
	private List<Map<String,String>> typeFilter;
	
	private List<Map<String,String>> timeFilter;
	
	/**
	 * Kept across requests, so a filter chosen once stays in every later page and refresh request
	 * until it is changed again.
	 */
	CarpoolListReq reqParam = new CarpoolListReq();
	
	/**
	 * Handed to the adapter by reference, so it is cleared and filled in place and never
	 * reassigned.
	 */
	private List<CarpoolItem> data = new ArrayList<CarpoolItem>();
	
	/**
	 * The prefix of the action code picks which filter to change. For a value other than ALL, the
	 * text after the first underscore becomes the filter value: "AREA_12" gives ccId "12", and
	 * "TYPE_P" gives type "P".
	 */
	private IActionCallBack actionCallBack = new IActionCallBack() {
		
		@Override
		public void doAction(Map<String, String> d) {
			// Closed first, so the popup goes away whichever branch follows.
			carpoolFilter.dismiss();
			
			if(d.get("action").startsWith("AREA")){
				areaBtn.setText(d.get("title"));
				// ALL sets the filter to null, which removes the restriction from the request.
				if (d.get("action").contains("ALL")) {
					reqParam.setCcId(null);
				} else {
					reqParam.setCcId(d.get("action").split("_")[1]);
				}
			}
			else if(d.get("action").startsWith("TYPE")){
				typeBtn.setText(d.get("title"));
				if (d.get("action").contains("ALL")) {
					reqParam.setType(null);
				} else {
					reqParam.setType(d.get("action").split("_")[1]);
				}
				
			}
			else if(d.get("action").startsWith("DATE")){
				startTimeBtn.setText(d.get("title"));
				Date now = new Date();
				reqParam.setStartPointFromTo(DateUtil.getFormatDate(now));
				// Each date range starts today and ends a fixed offset later. For example,
				// DATE_THREE picked on a given day sends that day as the lower bound and the day
				// three days later as the upper bound; ALL clears both bounds.
				if (d.get("action").contains("ALL")) {
					reqParam.setStartPointFrom(null);
					reqParam.setStartPointFromTo(null);
				
				} else if (d.get("action").contains("DAY")) {
					Date t = DateUtil.offsetDay(now, 1);
					reqParam.setStartPointFrom(DateUtil.getFormatDate(new Date()));
					reqParam.setStartPointFromTo(DateUtil.getFormatDate(t));
				
				} else if (d.get("action").contains("WEEK")){
					Date t = DateUtil.offsetWeek(now, 1);
					reqParam.setStartPointFrom(DateUtil.getFormatDate(new Date()));
					reqParam.setStartPointFromTo(DateUtil.getFormatDate(t));
					
				} else if (d.get("action").contains("THREE")) {
					Date t = DateUtil.offsetDay(now, 3);
					reqParam.setStartPointFrom(DateUtil.getFormatDate(new Date()));
					reqParam.setStartPointFromTo(DateUtil.getFormatDate(t));
				}
				
			}
			
			// Any filter change restarts at page 0, so the reply replaces the list instead of
			// appending to it.
			getShareCars(0);
		}
	};
	
	private RequestListener requestListener = new RequestListener() {
		
		@Override
		public void onRequest() {
		}
		
		// actionId tells the requests apart: 0 is the area list from initMenu, 1 is the first page
		// of carpool items from getShareCars and 2 a later page.
		@Override
		public void onSuccess(String response, String url, int actionId) {
			switch (actionId) {
			case 0:
				// Each area is added to the menu as "AREA_" plus its id, after the entry that
				// initMenu created.
				AreaListResp areaListResp = JSON.parseObject(response,AreaListResp.class);
				// An empty body or a reply without an area list leaves only "全部" in the menu.
				if (areaListResp == null || areaListResp.getCityAreaList() == null) {
					break;
				}
				List<Area> areas = areaListResp.getCityAreaList();
				for(int i = 0; i < areas.size(); i ++){
					Map<String, String> d = new HashMap<String,String>();
					d.put("title", areas.get(i).getAreaName());
					d.put("action", "AREA_"+areas.get(i).getAreaId());
					areaFilter.add(d);
				}
				break;
			case 1:
			case 2:
				// Stopped before parsing so the pull indicator ends even if parsing throws.
				prlv.onRefreshComplete();
				try{
					CarpoolListResp carpoolListResp = JSON.parseObject(response, CarpoolListResp.class);
					// A result of 0 means success; any other value shows the server's message and
					// leaves the list as it is.
					if(carpoolListResp.getResult() == 0){
						List<CarpoolItem> shareCars = carpoolListResp.getShareCars();
						if(shareCars == null || shareCars.isEmpty()){
							// An empty first page clears rows left from an earlier filter, while
							// an empty later page keeps the rows already shown.
							if(actionId == 1){
								data.clear();
								carpoolAdapter.notifyDataSetChanged();
							}
							Toast.makeText(CarPoolListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
						}else{
							// Page 0 replaces the list; later pages append to it. The reply's own
							// action id tells which, as the field may name a later page by now.
							if(actionId == 1){
								data.clear();
							}
							data.addAll(shareCars);
							carpoolAdapter.notifyDataSetChanged();
						}
					}else{
						Toast.makeText(CarPoolListActivity.this, carpoolListResp.getResultMsg(), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					// Any parse failure, including a null parsed reply, is only printed and leaves
					// the list unchanged.
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
		
		@Override
		public void onError(String arg0, String arg1, int actionId) {
			// Only the list requests (1 and 2) have a refresh indicator to stop. A failed area
			// request only shows the toast.
			if(actionId == 1 || actionId == 2){
				prlv.onRefreshComplete();
			}
			Toast.makeText(CarPoolListActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool);

		// Called before the buttons are wired, so the three menus exist before any click handler
		// can pass them to the popup.
		initMenu();

		backBtn = (ImageButton) findViewById(R.id.carpool_back_btn);
		backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		areaBtn = (Button) findViewById(R.id.carpool_area_btn);
		areaBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The first tap creates and shows the popup. After that, a tap while it is open
				// only closes it, even one from another filter button, and a tap while it is
				// closed loads this button's menu and shows it.
				if(carpoolFilter == null){
					carpoolFilter = new CarpoolFilterPopWin(CarPoolListActivity.this,areaFilter);
					carpoolFilter.setActionCallBack(actionCallBack);
					carpoolFilter.showAsDropDown(areaBtn,0,0);
				}else{
					if(carpoolFilter.isShowing()){
						carpoolFilter.dismiss();
					}else{
						carpoolFilter.setData(areaFilter);
						carpoolFilter.showAsDropDown(areaBtn,0,0);
					}
				}
			}
		});
		
		typeBtn = (Button) findViewById(R.id.carpool_type_btn);
		typeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(carpoolFilter == null){
					carpoolFilter = new CarpoolFilterPopWin(CarPoolListActivity.this,typeFilter);
					carpoolFilter.setActionCallBack(actionCallBack);
					carpoolFilter.showAsDropDown(areaBtn,0,0);
				}else{
					if(carpoolFilter.isShowing()){
						carpoolFilter.dismiss();
					}else{
						carpoolFilter.setData(typeFilter);
						carpoolFilter.showAsDropDown(areaBtn,0,0);
					}
				}
			}
		});
		
		startTimeBtn = (Button) findViewById(R.id.carpool_date_btn);
		startTimeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(carpoolFilter == null){
					carpoolFilter = new CarpoolFilterPopWin(CarPoolListActivity.this,timeFilter);
					carpoolFilter.setActionCallBack(actionCallBack);
					carpoolFilter.showAsDropDown(areaBtn,0,0);
				}else{
					if(carpoolFilter.isShowing()){
						carpoolFilter.dismiss();
					}else{
						carpoolFilter.setData(timeFilter);
						carpoolFilter.showAsDropDown(areaBtn,0,0);
					}
				}
			}
		});
		
		addCarpoolBtn = (ImageButton) findViewById(R.id.add_carpool);
		addCarpoolBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Acts only for a logged-in user. The posting popup is created once and then
				// toggled, and startAnim runs after every branch, including the one that just
				// dismissed it.
				if(LoginUtil.validLogin(CarPoolListActivity.this)){
					if(carpoolPopupWin == null){
						carpoolPopupWin = new CarpoolPopupWin(CarPoolListActivity.this);
						carpoolPopupWin.showAtLocation((View) findViewById(R.id.share_car_ll), Gravity.CENTER, 0, 0);
					}else{
						if(carpoolPopupWin.isShowing()){
							carpoolPopupWin.dismiss();
						}else{
							carpoolPopupWin.showAtLocation((View) findViewById(R.id.share_car_ll), Gravity.CENTER, 0, 0);
						}
					}
					carpoolPopupWin.startAnim();
				}
			}
		});
		
		prlv = (PullToRefreshListView) findViewById(R.id.carpool_lv);
		
		prlv.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(CarPoolListActivity.this, System
						.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);

				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"+label);
				getShareCars(0);
			}
		});
		
		prlv.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// Every time the last row becomes visible, the page number advances by one and
				// another request is sent.
				pageIndex ++;
				getShareCars(pageIndex);
			}
		});
		prlv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long id) {
				Intent intent = new Intent(CarPoolListActivity.this,
						CarpoolInfoActivity.class);
				// The row id is used as an index into data, so it must match the order in which
				// the adapter lists the items.
				String shareId = data.get((int) id).getShareId();
				Log.i("shareId", "shareId -- " + shareId);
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
		// Reloads page 0 every time the screen returns to the foreground, for example after the
		// detail screen closes, as well as right after onCreate.
		getShareCars(0);
	}
	
	/**
	 * 初始化筛选菜单
	 */
	private void initMenu(){
		areaFilter = new ArrayList<Map<String,String>>();
		typeFilter = new ArrayList<Map<String,String>>();
		timeFilter = new ArrayList<Map<String,String>>();
		Map<String, String> d = new HashMap<String,String>();
		d.put("title", "全部");
		d.put("action", "AREA_ALL");
		areaFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "全部");
		d.put("action", "TYPE_ALL");
		typeFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "找乘客");
		d.put("action", "TYPE_P");
		typeFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "找车主");
		d.put("action", "TYPE_C");
		typeFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "全部");
		d.put("action", "DATE_ALL");
		timeFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "一天之内");
		d.put("action", "DATE_DAY");
		timeFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "三天之内");
		d.put("action", "DATE_THREE");
		timeFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "一周之内");
		d.put("action", "DATE_WEEK");
		timeFilter.add(d);

		String url = Config.BASE_URL + "overview/areaList";
		BaseReq baseReq = new BaseReq();
		// Action id 0 sends the reply to the area-menu branch of the listener.
		mLoadController = RequestManager.getInstance().post(url,JSON.toJSONString(baseReq), requestListener, 0);

	}
	
	/**
	 * The page is sent as a string and also stored in the field, which the last-row listener
	 * counts on from. Page 0 goes with action id 1 and later pages with 2, which tells onSuccess
	 * whether to replace or append.
	 */
	private void getShareCars(int pageIndex){
		reqParam.setPageIndex(pageIndex+"");
		this.pageIndex = pageIndex;
		String url = Config.BASE_URL + "sharecar/carList";
		System.out.println(JSON.toJSONString(reqParam));
		mLoadController = RequestManager.getInstance().post(url,JSON.toJSONString(reqParam), requestListener, pageIndex == 0 ? 1 : 2);
	}

}
