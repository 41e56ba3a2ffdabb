/*
 * Shows the buildings of one property as a searchable list grouped by first letter and returns the
 * one the user taps. onCreate wires the back button, letter side bar and search box, then posts a
 * request for the buildings of the propertyId from the intent extras. mListener handles the reply:
 * it gives each building a sort letter, sorts the list and creates the adapter. The side bar and
 * search box do nothing until that adapter exists. A tap returns RESULT_OK with the building and
 * finishes.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.adapter.UserInfoBuildingAdapter;
import com.welvitor.zsmartcc.sc.domain.CCRBuildingModel;
import com.welvitor.zsmartcc.sc.domain.req.GetBuildingReq;
import com.welvitor.zsmartcc.sc.domain.resp.GetBuildingResp;
import com.welvitor.zsmartcc.utils.CharacterParser;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.AreaSideBar;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description:选择我的楼宇
 */
public class UserInfoBuildingActivity extends BaseActivity {
    /**
     * Stays null when the intent carries no extras, and is sent as-is in the building request.
     */
    private String propertyId;
	private ImageButton btn_back;
	private EditText et_search;
	private ListView lv_property;
	private TextView tv_dialog;// 右侧显示字母的textview
	private AreaSideBar sideBar;//右侧字母分类的自定义View
	private UserInfoBuildingAdapter adapter;
	/**
	 * Holds the server's list once a reply arrives; filterData searches it every time. Until then
	 * it is empty.
	 */
	private List<CCRBuildingModel> lstBuilding=new ArrayList<CCRBuildingModel>();
	private CharacterParser characterParser = CharacterParser.getInstance();//汉字转拼音的
	private PinyinComparator pinyinComparator = new PinyinComparator();//根据拼音排序
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_building);
		// getExtras() returns null for an intent without extras, so this guard leaves propertyId
		// null instead of throwing.
		if(getIntent().getExtras() !=null)
        {
			propertyId=getIntent().getExtras().getString("propertyId");
        }
		System.out.println("propertyId:"+propertyId);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_search = (EditText) findViewById(R.id.et_search);
		lv_property = (ListView) findViewById(R.id.lv_areas);
		tv_dialog = (TextView) findViewById(R.id.dialog);
		sideBar = (AreaSideBar) findViewById(R.id.sidrbar);
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		
		btn_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				
			}});
		tv_dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(tv_dialog);
		sideBar.setOnTouchingLetterChangedListener(new AreaSideBar.OnTouchingLetterChangedListener(){

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					int position = adapter.getPositionForSection(s.charAt(0));//对应的数字是 集合里每个元素的排序拼音第一个字母的ascall的值，@=64  #=35 A=65   B=66  以此类推
					// Scrolling is skipped when the adapter returns -1 for the touched letter.
					if (position != -1) {
						lv_property.setSelection(position);//滚动listview到 特定的条目上（根据上面的position）
					}
				}
				
			}});
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit. Trimming makes "  A " filter like "A", and text made only of
				// spaces counts as empty, which shows the full list again.
				filterData(s.toString().trim());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				 
				
			}
		});
		// This request is posted once, at the end of onCreate, and its reply goes to mListener.
		GetBuildingReq buildingReq=new GetBuildingReq();
		buildingReq.setChannel("1");
		buildingReq.setPropertyId(propertyId);
		System.out.println(JSON.toJSONString(buildingReq));
		// Tag 0 must match the actionId check in onSuccess, or the response is ignored.
		mLoadController=RequestManager.getInstance().post(Config.BASE_URL+"overview/getBuildings", JSON.toJSONString(buildingReq), this.mListener,0); 
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	
	
	
	
	/**
	 * onError only shows a toast. lstBuilding stays empty and adapter stays null, so search and
	 * the side bar have no effect.
	 */
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
			
			
		}


		@Override
		public void onError(String error, String failedUrl, int type) {
			
			Toast.makeText(UserInfoBuildingActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result, String url, int actionId) {
			
			// This screen sends only tag 0, so a reply with any other actionId is dropped.
			if(actionId==0)
			{
				try
				{ 
					
					// Any exception from here down to the click listener is caught below and only
					// printed, so a bad reply leaves the screen without a list.
					GetBuildingResp buildingResp=JSON.parseObject(result, GetBuildingResp.class);
					
					lstBuilding=buildingResp.getBuildings();
					for (int i = 0; i < lstBuilding.size(); i++) {
						
						String pinyin = characterParser.getSelling(lstBuilding.get(i).getBuildingName());//汉字转换成拼音
						// Example: pinyin "dongfang" gives "D". Pinyin starting with "3" gives
						// "3", which fails the [A-Z] test and becomes "#". An empty pinyin makes
						// substring throw into the catch.
						String sortString = pinyin.substring(0, 1).toUpperCase();//取第一个字母并大写传
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							lstBuilding.get(i).setSortLetter(sortString.toUpperCase());
						} else {
							lstBuilding.get(i).setSortLetter("#");//无法转换的以#开头
						}
					}
					
					// Collections.sort is stable and the comparator only looks at the sort letter,
					// so buildings that share a letter keep the server's order.
					Collections.sort(lstBuilding, pinyinComparator);//传入比较器，对list进行排序
					
					adapter = new UserInfoBuildingAdapter(UserInfoBuildingActivity.this, lstBuilding);
					lv_property.setAdapter(adapter);
					
					// The listener is set after the adapter exists because it reads the tapped row
					// back through the adapter.
					lv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							// The row is read from the adapter, not from lstBuilding, because
							// filterData hands the adapter a separate filtered list.
							CCRBuildingModel ccrBuildingModel=(CCRBuildingModel) adapter.getItem(position);
							
							Intent data=new Intent();
							// Passing an object to putExtra requires CCRBuildingModel to be
							// Serializable or Parcelable.
							data.putExtra("building", ccrBuildingModel);
							// The caller reads the chosen item from the
							// "building" extra.
							UserInfoBuildingActivity.this.setResult(RESULT_OK, data);
							UserInfoBuildingActivity.this.finish();
							
							
						}
					});
					
					
					
				} catch (Exception e) {
					
					e.printStackTrace();
				}
			}
		}

		
	
		
	};
	
	
	
	/**
	 * 搜索匹配
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr){
		// For empty text this is replaced by lstBuilding itself, not a copy, so the adapter then
		// gets the same list object.
		List<CCRBuildingModel> lst = new ArrayList<CCRBuildingModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			lst = lstBuilding;
		}else{
			lst.clear();
			
			for(CCRBuildingModel sortModel : lstBuilding){
				String name = sortModel.getBuildingName();
				// A building matches if its name contains the text anywhere or its pinyin starts
				// with the text. For example, "dong" matches a name whose pinyin is "dongfang".
				if(name.indexOf(filterStr)!=-1 || characterParser.getSelling(name).startsWith(filterStr)){
					lst.add(sortModel);
				}
			}
		}
		
		  // 根据a-z进行排序
		  if(lst!=null && lst.size()>2)
		  {
			  Collections.sort(lst, pinyinComparator);   
		  }
		
		// 列表尚未加载时没有adapter
		if(lst!=null && adapter!=null)
		{
			// Text typed before the first reply is dropped here, and it is not applied again when
			// the list arrives.
			adapter.updateDataChanged(lst);
		}
	}
	
	
	
	 /**
	  * Orders items only by their sort letter. Equal letters compare as 0, "@" goes before
	  * everything, "#" goes after everything, and other letters compare as strings.
	  */
	 class PinyinComparator implements Comparator<CCRBuildingModel> {
		 @Override
		public int compare(CCRBuildingModel s1, CCRBuildingModel s2) {
		
			if (s1.getSortLetter().equals(s2.getSortLetter())) {
				return 0;
			} else if (s1.getSortLetter().equals("@")
	                || s2.getSortLetter().equals("#")) {
	            // Example: with s1 "B" and s2 "#" the result is -1, so rows marked "#" sink below
	            // every letter.
	            return -1;
	        } else if (s1.getSortLetter().equals("#")
	                || s2.getSortLetter().equals("@")) {
	            return 1;
	        } else {
	            return s1.getSortLetter().compareTo(s2.getSortLetter());
	        }
			
			
		}

	}
}
