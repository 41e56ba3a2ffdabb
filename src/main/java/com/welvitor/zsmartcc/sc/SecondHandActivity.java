/*
 * Shows a paged list of second-hand goods from the server, narrowed by a class, area and
 * date-window filter and by a two-tab type bar. Every filter choice is kept in reqParam; each
 * change resets currentPage to 0 and calls getGoodsList, which posts reqParam and passes the page
 * index as the request's action id. mRequestListener uses that id to tell list replies (0 or more)
 * from the class (-2) and area (-1) filter replies. A page-0 reply replaces the shown list and
 * later pages append to it. initMenu has to run before any filter button is used, because it
 * creates the filter lists and requests their server-side entries.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.w.song.widget.navigation.PressNavigationBar;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvitor.zsmartcc.sc.adapter.SecondHandAdapter;
import com.welvitor.zsmartcc.sc.domain.GoodsType;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.req.SecHandListReq;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.AreaListResp;
import com.welvitor.zsmartcc.sc.domain.resp.GoodTypeResp;
import com.welvitor.zsmartcc.sc.domain.resp.Goods;
import com.welvitor.zsmartcc.sc.domain.resp.SecHandListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DateUtil;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.SecHandFilterPopWin;
import com.welvitor.zsmartcc.widget.SecHandPopupWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SecondHandActivity extends BaseActivity  {
		
	/**
	 * Negative action ids cannot clash with list requests, whose action id is the page index,
	 * which starts at 0.
	 */
	private static final int ACTION_AREA = -1;
	private static final int ACTION_CLASS = -2;
	private static final int ACTION_LIST = -3;
	
	/**
	 * Goods shown in the list view; replaced on a page-0 reply and appended to on later pages.
	 */
	private List<Goods> data = new ArrayList<Goods>();	
	/**
	 * Counts the pages loaded since the last reset, so it is also the index of the next page to
	 * ask for.
	 */
	private int currentPage = 0;
	private PullToRefreshListView prlv;
	private SecondHandAdapter mAdapter;
	private PressNavigationBar pressNavigationBar;
	private SecHandPopupWindow secHandPopupWin;
	private SecHandFilterPopWin filterPopWin;
	private Button classBtn;
	private Button areaBtn;
	private Button dateBtn;
	private ImageButton pubBtn;
	private ImageButton backBtn;
	
	/**
	 * Each filter entry is a map with a "name" label and a "key" such as "CLASS_7"; actionFilter
	 * picks the request field from the key's prefix and the value from its part after the
	 * underscore.
	 */
	private List<Map<String,String>> areaFilter;
	private List<Map<String,String>> classFilter;
	private List<Map<String,String>> dateFilter;
	
	/**
	 * Holds filter state across requests; getGoodsList only overwrites pageIndex, so class, area,
	 * date and type stay set until changed.
	 */
	private SecHandListReq reqParam = new SecHandListReq();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_hand);

        // Runs before the buttons are wired so the filter lists exist when a popup is first built
        // from them.
        initMenu();

        pubBtn = (ImageButton)findViewById(R.id.sec_hand_pub_btn);
        pubBtn.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                  // The publish popup opens only when validLogin passes.
                  if(LoginUtil.validLogin(SecondHandActivity.this))
                  {
                       // The popup is created and shown on the first click; later clicks toggle it
                       // between shown and dismissed.
                       if(secHandPopupWin == null){
                           secHandPopupWin = new SecHandPopupWindow(SecondHandActivity.this);
                           secHandPopupWin.setAnimationStyle(R.style.PopWinAnimation);
                           secHandPopupWin.showAtLocation((View) findViewById(R.id.sh_ll),
                                            Gravity.CENTER, 0, 0);
                       }else{
                           if(secHandPopupWin.isShowing()){
                                secHandPopupWin.dismiss();
                           }else{
                               secHandPopupWin.showAtLocation((View) findViewById(R.id.sh_ll),
                                            Gravity.CENTER, 0, 0);
                           }
                       }
                       // startAnim runs after every click that passes the login check, including
                       // one that dismisses the popup.
                       secHandPopupWin.startAnim();
                  }
                  
             }
        });
        
        classBtn = (Button)findViewById(R.id.sec_hand_class_btn);
        classBtn.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View arg0) {
                  // One popup is shared by the class, area and date buttons: the first click
                  // builds it with that button's list, a later click while it is hidden swaps in
                  // this button's list with setData, and a click while it is shown only dismisses
                  // it.
                  if(filterPopWin == null){
                      filterPopWin = new SecHandFilterPopWin(SecondHandActivity.this,classFilter);
                      filterPopWin.setActionFilter(actionFilter);
                      // All three filter buttons anchor the popup under classBtn.
                      filterPopWin.showAsDropDown(classBtn, 0, 0);
                  }else{
                       if(filterPopWin.isShowing()){
                            filterPopWin.dismiss();
                       }else{
                           filterPopWin.setData(classFilter);
                           filterPopWin.showAsDropDown(classBtn, 0, 0);
                       }
                  }
             }
        });
        
        areaBtn = (Button)findViewById(R.id.sec_hand_area_btn);
        areaBtn.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View arg0) {
                  if(filterPopWin == null){
                      filterPopWin = new SecHandFilterPopWin(SecondHandActivity.this,areaFilter);
                      filterPopWin.setActionFilter(actionFilter);
                      filterPopWin.showAsDropDown(classBtn, 0, 0);
                  }else{
                       if(filterPopWin.isShowing()){
                            filterPopWin.dismiss();
                       }else{
                           filterPopWin.setData(areaFilter);
                           filterPopWin.showAsDropDown(classBtn, 0, 0);
                       }
                  }
             }
        });
        dateBtn = (Button)findViewById(R.id.sec_hand_date_btn);
        dateBtn.setOnClickListener(new View.OnClickListener() {
             
             @Override
             public void onClick(View arg0) {
                  if(filterPopWin == null){
                      filterPopWin = new SecHandFilterPopWin(SecondHandActivity.this,dateFilter);
                      filterPopWin.setActionFilter(actionFilter);
                      filterPopWin.showAsDropDown(classBtn, 0, 0);
                  }else{
                       if(filterPopWin.isShowing()){
                            filterPopWin.dismiss();
                       }else{
                           filterPopWin.setData(dateFilter);
                           filterPopWin.showAsDropDown(classBtn, 0, 0);
                       }
                  }
             }
        });
        
        backBtn = (ImageButton)findViewById(R.id.secHandBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                  SecondHandActivity.this.finish();
             }
        });
       
        // Two tabs are built from parallel arrays indexed by tab; the loop runs over image.length,
        // so every array needs at least that many entries.
        pressNavigationBar = (PressNavigationBar) findViewById(R.id.topNavBar);
        
        // 生成导航条数据源
        String[] text = new String[] { "转让", "求购" };
        int[] textSize = new int[] { 14, 14 };
        int[] textColor = new int[] { Color.GRAY, Color.GRAY };
        int[] image = new int[] { R.drawable.left_btn_normal, R.drawable.right_btn_normal };
        int[] imageSelected = new int[] { R.drawable.left_btn_selected, R.drawable.right_btn_selected };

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
        pressNavigationBar.addChild(pressBarList);
        
        pressNavigationBar.setPressNavigationBarListener(new PressNavigationBar.PressNavigationBarListener() {
           
           @Override
           public void onNavigationBarClick(int position, View view, MotionEvent event) {
              
         	  // Only the press (ACTION_DOWN) reloads; tab position 0 sends type "1" and position 1
         	  // sends type "2", and page 0 is fetched so the new type replaces the list.
         	  switch(event.getAction())
         	  { 
         	  
         	  case MotionEvent.ACTION_DOWN:
         		  reqParam.setType(""+(position+1));
         		  currentPage = 0;
                  getGoodsList(currentPage);
         		  break;
         	  }
           }
        });
        
        prlv = (PullToRefreshListView) findViewById(R.id.second_hand_lv);
        
        mAdapter = new SecondHandAdapter(this,data);
        prlv.getRefreshableView().setAdapter(mAdapter);
        
        prlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The label shows the local date and time of this pull, with month and weekday
				// names abbreviated.
				String label = DateUtils.formatDateTime(
						SecondHandActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				
				// A pull-down always reloads from page 0, which replaces the list rather than
				// appending.
				currentPage = 0;
				getGoodsList(currentPage);
			}
		});
        
        prlv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// currentPage counts the pages loaded, so it is the next page's index.
				getGoodsList(currentPage);
			}
		});
        
        prlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent info = new Intent(SecondHandActivity.this,SecondHandInfoActivity.class);
                String goodsId =  data.get((int)id).getGoodsId();
                System.out.println(goodsId);
                info.putExtra("id",goodsId);
                startActivity(info);
			}
		});
	}
	
	/**
	 * The first page is fetched every time the activity comes to the foreground, including right
	 * after onCreate and on return from the detail screen.
	 */
	protected void onResume() {
		super.onResume();
		currentPage = 0;
		getGoodsList(currentPage);
	}

	private void getGoodsList(int pageIndex){
		// The page index is sent as a string inside the same request object as the filters.
		reqParam.setPageIndex(""+pageIndex);
		String url = Config.BASE_URL + "stm/getGoodsList";
		System.out.println(JSON.toJSONString(reqParam));
		// Passing pageIndex as the action id lets onSuccess decide between replacing the list (0)
		// and appending (more than 0).
		mLoadController = RequestManager.getInstance().post(url,JSON.toJSONString(reqParam), mRequestListener,pageIndex);
	}
	
	private SecHandFilterPopWin.IActionFilter actionFilter = new SecHandFilterPopWin.IActionFilter() {
		
		@Override
		public void doAction(Map<String, String> item) {
			// The popup closes before the request, and the page resets so filtered results replace
			// the current list.
			filterPopWin.dismiss();
			currentPage = 0;
		    
		    // The key's prefix chooses which filter field changes; keys come from initMenu for
		    // dates and from onSuccess for classes and areas.
		    if(item.get("key").startsWith("CLASS")){
		    	classBtn.setText(item.get("name"));
		    	if(item.get("key").contains("ALL")){
		    		reqParam.setClassId(null);
		    	}else{
		    		// split("_")[1] takes the text after the first underscore, e.g. "CLASS_7"
		    		// gives class id "7".
		    		reqParam.setClassId(item.get("key").split("_")[1]);
		    	}
		    }else if(item.get("key").startsWith("DATE")){
		    	dateBtn.setText(item.get("name"));
		    	Date now = new Date();
		    	// The end date is set to today first; DATE_ALL then clears both bounds, and DAY,
		    	// WEEK or MONTH set the begin date one day, week or month back, so "DATE_WEEK"
		    	// asks for goods from a week ago up to today.
		    	reqParam.setEndDate(DateUtil.getFormatDate(now));
		    	if(item.get("key").contains("ALL")){
		    		reqParam.setBeginDate(null);
		    		reqParam.setEndDate(null);
		    	}else if(item.get("key").contains("DAY")){
		    		Date t = DateUtil.offsetDay(now, -1);
		    		reqParam.setBeginDate(DateUtil.getFormatDate(t));
		    	}else if(item.get("key").contains("WEEK")){
		    		Date t = DateUtil.offsetWeek(now, -1);
		    		reqParam.setBeginDate(DateUtil.getFormatDate(t));
		    	}else if(item.get("key").contains("MONTH")){
		    		Date t = DateUtil.offsetMonth(now, -1);
		    		reqParam.setBeginDate(DateUtil.getFormatDate(t));
		    	}
		    }else if(item.get("key").startsWith("AREA")){
		    	areaBtn.setText(item.get("name"));
		    	if(item.get("key").contains("ALL")){
		    		// AREA_ALL clears the area id so the request no longer restricts by area.
		    		reqParam.setCcId(null);
		    	}else{
		    		reqParam.setCcId(item.get("key").split("_")[1]);
		    	}
		    }
		    
		    getGoodsList(currentPage);
		}
	};

	/**
	 * Handles replies for list pages, the class list and the area list, routed by the action id
	 * given when the request was posted.
	 */
	private RequestManager.RequestListener mRequestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if (actionId == ACTION_CLASS) {
				GoodTypeResp goodTypeResp = JSON.parseObject(response,
						GoodTypeResp.class);
				// An empty body or a reply without a type list leaves the class filter as it is.
				if (goodTypeResp == null || goodTypeResp.getGoodsTypeList() == null) {
					return;
				}
				List<GoodsType> mGoodsTypes = goodTypeResp
						.getGoodsTypeList();

				// The list is cleared and refilled in place: an "all" entry with key CLASS_ALL
				// first, then one entry per goods type.
				classFilter.clear();
				
				Map<String, String> d = new HashMap<String, String>();
				d.put("name", "全部");
				d.put("key", "CLASS_ALL");
				classFilter.add(d);
				
				for (int i = 0; i < mGoodsTypes.size(); i++) {
					GoodsType t = mGoodsTypes.get(i);
					Map<String, String> d1 = new HashMap<String, String>();
					d1.put("name", t.getName());
					// A type with class id 7 becomes key "CLASS_7", which actionFilter splits back
					// into "7".
					d1.put("key", "CLASS_" + t.getShClassId());
					classFilter.add(d1);
				}
			}else if(actionId == ACTION_AREA){
				AreaListResp areaListResp = JSON.parseObject(response,AreaListResp.class);
				// An empty body or a reply without an area list leaves the area filter as it is.
				if (areaListResp == null || areaListResp.getCityAreaList() == null) {
					return;
				}
		        List<Area> areas = areaListResp.getCityAreaList();
        		// Refilled in place like the class list: the AREA_ALL entry first, then one entry
        		// per city area keyed "AREA_" plus its area id.
        		areaFilter.clear();
        		
        		Map<String, String> d = new HashMap<String, String>();
				d.put("name", "全部");
				d.put("key", "AREA_ALL");
				areaFilter.add(d);
				
				for (int i = 0; i < areas.size(); i++) {
					Map<String, String> d1 = new HashMap<String, String>();
					d1.put("name", areas.get(i).getAreaName());
					d1.put("key", "AREA_" + areas.get(i).getAreaId());
					areaFilter.add(d1);
				}
			}else if(actionId >= 0){
				// The pull-to-refresh indicator stops on every list reply, whatever its result.
				prlv.onRefreshComplete();
				
				SecHandListResp secHandResp = JSON.parseObject(response, SecHandListResp.class);
				// A result of 0 is taken as success; any other value is handled like an empty
				// page.
				if(secHandResp.getResult() == 0){
					List<Goods> goods = secHandResp.getGoodsList();
					if(goods != null && goods.size() > 0){
						// currentPage only advances when goods arrive, so after an empty page the
						// next scroll to the end asks for the same page again.
						currentPage++;
						
						// Page 0 replaces data with a new list object, so a new adapter must be
						// bound; the old adapter would still point at the previous list.
						if(actionId == 0){
							data = goods;
							mAdapter = new SecondHandAdapter(SecondHandActivity.this,data);
							prlv.setAdapter(mAdapter);
						}else{
				           // Later pages append into the list the current adapter already holds,
				           // so notifying it is enough to redraw.
				           data.addAll(goods);
				           mAdapter.notifyDataSetChanged();
						}
					}else{
					   Toast.makeText(SecondHandActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
					   // An empty first page clears the list and rebinds; an empty later page
					   // keeps the goods already shown.
					   if(actionId == 0){
						   data = new ArrayList<Goods>();
						   mAdapter = new SecondHandAdapter(SecondHandActivity.this,data);
						   prlv.setAdapter(mAdapter);
					   }
					}
				}else{
					Toast.makeText(SecondHandActivity.this, "没有更多数据！", Toast.LENGTH_SHORT).show();
					// A failed first page also clears the list, so stale goods from an earlier
					// filter are not left on screen.
					if(actionId == 0){
						data = new ArrayList<Goods>();
						mAdapter = new SecondHandAdapter(SecondHandActivity.this,data);
					    prlv.setAdapter(mAdapter);
					}
				}
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// Any failed request, list or filter, stops the refresh indicator and shows a toast;
			// currentPage and the shown list stay as they were.
			prlv.onRefreshComplete();
			Toast.makeText(SecondHandActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}
	};

    /**
     * Builds the four fixed date entries locally and asks the server for the class and area
     * entries, which onSuccess adds later.
     */
    private void initMenu(){
          areaFilter = new ArrayList<Map<String,String>>();
          classFilter = new ArrayList<Map<String,String>>();
          dateFilter = new ArrayList<Map<String,String>>();
          
          Map<String, String> d = new HashMap<String, String>();
          d.put("name", "全部");
          d.put("key", "DATE_ALL");
          dateFilter.add(d);
          
          Map<String, String> d1 = new HashMap<String, String>();
          d1.put("name", "一天之内");
          d1.put("key", "DATE_DAY");
          dateFilter.add(d1);
          
          Map<String, String> d2 = new HashMap<String, String>();
          d2.put("name", "一周之内");
          d2.put("key", "DATE_WEEK");
          dateFilter.add(d2);
          
          Map<String, String> d3 = new HashMap<String, String>();
          d3.put("name", "一月之内");
          d3.put("key", "DATE_MONTH");
          dateFilter.add(d3);
          
          BaseReq baseReq = new BaseReq();
          // A page size of "1000" lets one request return the whole type and area lists.
          baseReq.setPageSize("1000");
          
          // Both posts run asynchronously and their replies reach mRequestListener under
          // ACTION_CLASS and ACTION_AREA; the second assignment leaves mLoadController holding
          // only the area request.
          mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "stm/getGoodsType", JSON.toJSONString(baseReq),mRequestListener,ACTION_CLASS);
          mLoadController = RequestManager.getInstance().post(Config.BASE_URL + "overview/areaList", JSON.toJSONString(baseReq),mRequestListener,ACTION_AREA);
    }
}
