/*
 * Shows events page by page in an XListView with pull-to-refresh and load-more, filtered by three
 * dropdown menus: relation to the user, state and creation date. Every filter writes into the
 * single reqParams object, and getEvents posts it with the page index also passed as the request's
 * actionId. reqListener uses that actionId to decide between replacing the list (page 0) and
 * appending to it, and advances currentPage after each non-empty page. onResume and each filter
 * choice restart from page 0. Tapping an event opens EventInfoActivity, and the add button leads
 * through MutilImageWallActivity to EventPublishActivity.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.water.view.PLA_AdapterView;
import com.water.view.XListView;
import com.welvitor.zsmartcc.sc.adapter.EventAdapter;
import com.welvitor.zsmartcc.sc.domain.req.EventListReq;
import com.welvitor.zsmartcc.sc.domain.resp.EventBrief;
import com.welvitor.zsmartcc.sc.domain.resp.EventListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DateUtil;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.EventFilterPopWin;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventListActivity extends BaseActivity {

	private Button meBtn;
	private Button stateBtn;
	private Button createDateBtn;
	private EventFilterPopWin evtFilterPopupWin;
	private XListView prlv;
	private EventAdapter evtAdapter;
	private List<EventBrief> eventBriefs;
	/**
	 * Kept across queries, so choosing one filter keeps the values of the others. getEvents
	 * rewrites only pageIndex and pageSize.
	 */
	private EventListReq reqParams = new EventListReq();
	private static final int MUTIL_PHOTOS = 0;
	/**
	 * Built in initMenu. Each entry holds a "title", shown on the button once chosen, and an
	 * "action", which doAction parses by prefix and substring.
	 */
	private List<Map<String, String>> meFilter;
	private List<Map<String, String>> statusFilter; 
	private List<Map<String, String>> dateFilter;
	
	private EventFilterPopWin.IActionCallBack actionCallBack = new EventFilterPopWin.IActionCallBack() {
		
		@Override
		public void doAction(Map<String, String> d) {
			evtFilterPopupWin.dismiss();
			// A new filter changes the result set, so paging restarts at the first page.
			currentPage = 0;
			// The prefix picks which filter to change, and the rest of the action string picks its
			// value.
			if(d.get("action").startsWith("ME")) {
				meBtn.setText(d.get("title"));
				if(d.get("action").contains("ALL")) {
					reqParams.setUserId(null);
				}
				else if(LoginUtil.validLogin(EventListActivity.this)) {
					String userId = getDataReference().getUserInfo().getUserId();
					reqParams.setUserId(userId);
				}
			} 
			else if(d.get("action").startsWith("STATE")) {
				stateBtn.setText(d.get("title"));
				if(d.get("action").contains("ALL")) {
					reqParams.setState(null);
				}
				else if(d.get("action").contains("UNCOMPLETE")) {
					reqParams.setState("A");
				}
				else if(d.get("action").contains("COMPLETE")) {
					reqParams.setState("C");
				}
				
			} 
			else if(d.get("action").startsWith("DATE")) {
				createDateBtn.setText(d.get("title"));
				Date now = new Date();
				// End date is set to now first. ALL then clears both bounds, while DAY, WEEK and
				// MONTH set the begin date one day, week or month before now, giving that range.
				reqParams.setEndDate(DateUtil.getFormatDate(now));
				if(d.get("action").contains("ALL")) {
					reqParams.setBeginDate(null);
					reqParams.setEndDate(null);
				}
				else if(d.get("action").contains("DAY")) {
					Date t = DateUtil.offsetDay(now, -1);
					
					reqParams.setBeginDate(DateUtil.getFormatDate(t));
				}
				else if(d.get("action").contains("WEEK")) {
					Date t = DateUtil.offsetWeek(now, -1);
					reqParams.setBeginDate(DateUtil.getFormatDate(t));
				}
				else if(d.get("action").contains("MONTH")) {
					Date t = DateUtil.offsetMonth(now, -1);
					reqParams.setBeginDate(DateUtil.getFormatDate(t));
				}
			}
			getEvents(currentPage);
		}
	};

	/**
	 * Counts the pages loaded since the last reset, which makes it also the index of the next page
	 * to request.
	 */
	private int currentPage = 0;
	private int pageSize = 30;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event);
		
		initMenu();
		
		ImageButton evtBackBtn = (ImageButton) findViewById(R.id.evt_list_back_btn);
		evtBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		meBtn = (Button) findViewById(R.id.me_btn);
		meBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// One popup is shared by all three filter buttons. The first click creates it with
				// that button's menu. Later clicks close it if it is showing, otherwise they load
				// this button's menu into it and show it.
				if(evtFilterPopupWin == null) {
					evtFilterPopupWin = new EventFilterPopWin(EventListActivity.this, meFilter);
					evtFilterPopupWin.setActionCallBack(actionCallBack);				
					evtFilterPopupWin.showAsDropDown(meBtn, 0, 0);
				}
				else if(evtFilterPopupWin.isShowing()){
					evtFilterPopupWin.dismiss();
				}
				else{
					evtFilterPopupWin.setData(meFilter);
					evtFilterPopupWin.showAsDropDown(meBtn, 0, 0);
				}
			}
		});
		
		// 状态
		stateBtn = (Button) findViewById(R.id.state_btn);
		stateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(evtFilterPopupWin == null) {
					evtFilterPopupWin = new EventFilterPopWin(EventListActivity.this, statusFilter);
					evtFilterPopupWin.setActionCallBack(actionCallBack);				
					evtFilterPopupWin.showAsDropDown(meBtn, 0, 0);
				}
				else if(evtFilterPopupWin.isShowing()){
					evtFilterPopupWin.dismiss();
				}
				else{
					evtFilterPopupWin.setData(statusFilter);
					evtFilterPopupWin.showAsDropDown(meBtn, 0, 0);
				}
			}
		});
		
		// 日期
		createDateBtn = (Button) findViewById(R.id.create_date_btn);
		createDateBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(evtFilterPopupWin == null) {
					evtFilterPopupWin = new EventFilterPopWin(EventListActivity.this, dateFilter);
					evtFilterPopupWin.setActionCallBack(actionCallBack);				
					evtFilterPopupWin.showAsDropDown(meBtn, 0, 0);
				}
				else if(evtFilterPopupWin.isShowing()){
					evtFilterPopupWin.dismiss();
				}
				else{
					evtFilterPopupWin.setData(dateFilter);
					evtFilterPopupWin.showAsDropDown(meBtn, 0, 0);
				}
			}
		});
		
		/*
		 * 发布事件
		 */
		ImageButton addEvtBtn = (ImageButton) findViewById(R.id.add_event);
		addEvtBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The image picker opens only when LoginUtil.validLogin returns true. Its result
				// comes back through onActivityResult under MUTIL_PHOTOS.
				if(LoginUtil.validLogin(EventListActivity.this)) {
					Intent mutilImageWall = new Intent(EventListActivity.this, MutilImageWallActivity.class);
					mutilImageWall.putExtra("flag", true);
					startActivityForResult(mutilImageWall, MUTIL_PHOTOS);
				}
			}
		});
		
		/*
		 * 事件列表
		 */
		prlv = (XListView) findViewById(R.id.evt_lv);
        prlv.setPullLoadEnable(true);
        prlv.setXListViewListener(new XListView.IXListViewListener() {
			
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 0, which makes reqListener replace the list
				// instead of appending.
				currentPage = 0;
				getEvents(currentPage);		
			}

			@Override
			public void onLoadMore() {
				// currentPage already counts the pages loaded, so it is the next page's index
				getEvents(currentPage);				
			}
			
		});
		prlv.setOnItemClickListener(new PLA_AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(PLA_AdapterView<?> parent, View view,
					int position, long id) {
				Intent evtInfo = new Intent(EventListActivity.this, EventInfoActivity.class);
				
				// The row id, cast to int, indexes eventBriefs to find the event to open.
				String eventId = eventBriefs.get((int)id).getEventId();
				evtInfo.putExtra("eventId", eventId);
				
				startActivity(evtInfo);			
			}
		});
	}
	
	@Override
	protected void onResume() {
		// Runs on every return to the screen, including the first start after onCreate, so the
		// list is reloaded from page 0 each time it becomes visible.
		currentPage = 0;
		getEvents(currentPage);		
		super.onResume();
	}

	@Override	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case MUTIL_PHOTOS:
			// RESULT_SELECT is the only result handled. The selected images are passed on to the publish
			// screen under the same extra key.
			if (resultCode == MutilImageWallActivity.RESULT_SELECT) {
				Intent pubIntent = new Intent(this, EventPublishActivity.class);
				pubIntent.putExtra("IMAGE_DATA_LIST",
						intent.getSerializableExtra("IMAGE_DATA_LIST"));
				startActivity(pubIntent);
			}
			break;
		}

	}
	
	/**
	 * Entries appear in the order they are added. Their action strings must contain the prefixes
	 * and keywords that doAction tests.
	 */
	private void initMenu() {
		meFilter = new ArrayList<Map<String,String>>();
		statusFilter = new ArrayList<Map<String,String>>();
		dateFilter = new ArrayList<Map<String,String>>();
		
		Map<String,String> d = new HashMap<String,String>();
		d.put("title", "全部");
		d.put("action", "ME_ALL");
		meFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "与我相关");
		d.put("action", "ME_RELATE");
		meFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "全部");
		d.put("action", "STATE_ALL");
		statusFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "未完成");
		d.put("action", "STATE_UNCOMPLETE");
		statusFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "已完成");
		d.put("action", "STATE_COMPLETE");
		statusFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "全部");
		d.put("action", "DATE_ALL");
		dateFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "一天之内");
		d.put("action", "DATE_DAY");
		dateFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "一周之内");
		d.put("action", "DATE_WEEK");
		dateFilter.add(d);
		
		d = new HashMap<String,String>();
		d.put("title", "一月之内");
		d.put("action", "DATE_MONTH");
		dateFilter.add(d);
	}
	
	/**
     * http请求监听
     */
    private RequestManager.RequestListener reqListener = new RequestManager.RequestListener() {

        @Override
        public void onSuccess(String response, String url, int actionId) {
        	//stop prlv
        	prlv.stopRefresh();
        	prlv.stopLoadMore();
        	
            EventListResp evtListResp = JSON.parseObject(response, EventListResp.class); 
            if (evtListResp.getResult() == 0) {
            	// An empty page on a first-page query installs an empty adapter so old rows
            	// disappear. On a later page the rows stay and currentPage does not advance, so
            	// the next load-more asks for the same page again.
            	if(evtListResp.getEvents() == null || evtListResp.getEvents().size() < 1) {
            		Toast.makeText(EventListActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
            		if(actionId == 0) {
            			eventBriefs = new ArrayList<EventBrief>();
            			evtAdapter = new EventAdapter(EventListActivity.this, eventBriefs);
    	                prlv.setAdapter(evtAdapter);
            		}
            	}
            	else { 
            		// For example, page 0 returns 30 events, so currentPage becomes 1. Load-more
            		// then posts page 1 with actionId 1, and those events are appended.
            		currentPage ++;
            		// actionId is the page index that getEvents passed to post, so 0 marks a
            		// first-page query.
            		if(actionId == 0) {
	            		eventBriefs = evtListResp.getEvents();
	            		evtAdapter = new EventAdapter(EventListActivity.this, eventBriefs);
		                prlv.setAdapter(evtAdapter);
            		}
            		else if(actionId > 0) {
            			eventBriefs.addAll(evtListResp.getEvents());
		                evtAdapter.notifyDataSetChanged();    
            		}
		        	
            	}
            	evtAdapter.notifyDataSetChanged();
            } 
            else {
            	Toast.makeText(EventListActivity.this, evtListResp.getResultMsg(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(String errorMsg, String url, int actionId) {
        	prlv.stopRefresh();
        	prlv.stopLoadMore();
            Toast.makeText(EventListActivity.this, "服务器连接失败，请稍后尝试",
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRequest() {
            System.out.println("request send...");
        }
        
    };
    
    /**
     * The page index doubles as the request's actionId, which reqListener uses to tell a first
     * page from a later one. Both the page index and the fixed page size are sent as strings.
     */
    private void getEvents(int pageIndex) {
		reqParams.setPageIndex(""+pageIndex);
		reqParams.setPageSize(""+pageSize);
		System.out.println(JSON.toJSONString(reqParams));
		String url = Config.BASE_URL + "event/query";
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(reqParams), reqListener, pageIndex);
    }

}
