/*
 * Lists every property from the server, grouped by first letter and searchable, and returns the
 * one the user picks. onCreate sets up the back button, side bar and search box, then posts a
 * fixed-channel request with no other parameters. mListener turns the reply into sorted rows and
 * creates the adapter. The side bar and search both wait on that adapter. A tap sets RESULT_OK
 * with the property and finishes.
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
import com.welvitor.zsmartcc.sc.adapter.UserinfoProperyAdapter;
import com.welvitor.zsmartcc.sc.domain.CCRPropertyModel;
import com.welvitor.zsmartcc.sc.domain.req.GetPropertysReq;
import com.welvitor.zsmartcc.sc.domain.resp.GetPropertysResp;
import com.welvitor.zsmartcc.utils.CharacterParser;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.AreaSideBar;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description:选择我的物业
 */
public class UserInfoPropertyActivity extends BaseActivity {
	private ImageButton btn_back;
	private EditText et_search;
	private ListView lv_property;
	private TextView tv_dialog;// 右侧显示字母的textview
	private AreaSideBar sideBar;//右侧字母分类的自定义View
	private UserinfoProperyAdapter adapter;
	/**
	 * Empty until the request succeeds; it is then replaced by the server's list, sorted, and used
	 * as the source for every search.
	 */
	private List<CCRPropertyModel> lstProperty=new ArrayList<CCRPropertyModel>();
	private CharacterParser characterParser = CharacterParser.getInstance();//汉字转拼音的
	private PinyinComparator pinyinComparator = new PinyinComparator();//根据拼音排序
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userinfo_property);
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
					// If the adapter returns -1 for the letter, the list is not scrolled.
					if (position != -1) {
						lv_property.setSelection(position);//滚动listview到 特定的条目上（根据上面的position）
					}
				}
				
			}});
		
		et_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Fires on each change. Leading and trailing spaces are removed, so blank input
				// shows the whole list.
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
		GetPropertysReq getPropertysReq=new GetPropertysReq();
		getPropertysReq.setChannel("1");
		// Tag 0 must match the actionId check in onSuccess, or the response is ignored.
		mLoadController=RequestManager.getInstance().post(Config.BASE_URL+"overview/getPropertys", JSON.toJSONString(getPropertysReq), this.mListener,0); 
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	
	
	
	
	/**
	 * On a failed request only a toast appears. The list stays empty and adapter stays null, so
	 * touching a letter or typing does nothing.
	 */
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
			
			
		}


		@Override
		public void onError(String error, String failedUrl, int type) {
			
			Toast.makeText(UserInfoPropertyActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(String result, String url, int actionId) {
			
			// Replies with any actionId other than the 0 used in onCreate are ignored.
			if(actionId==0)
			{
				try
				{ 
					
					// A parse failure, or any later exception in this block, is printed by the
					// catch below, and no adapter is set.
					GetPropertysResp propertysResp=JSON.parseObject(result, GetPropertysResp.class);
					
					// If getPropertys() returns null, the size() call below throws and the catch
					// handles it.
					lstProperty=propertysResp.getPropertys();
					for (int i = 0; i < lstProperty.size(); i++) {
						
						String pinyin = characterParser.getSelling(lstProperty.get(i).getPropertyName());//汉字转换成拼音
						// Example: pinyin "huayuan" gives "H" and keeps it. A first character such
						// as "5" fails the regex and becomes "#". An empty pinyin throws in
						// substring.
						String sortString = pinyin.substring(0, 1).toUpperCase();//取第一个字母并大写传
						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]")) {
							lstProperty.get(i).setSortLetter(sortString.toUpperCase());
						} else {
							lstProperty.get(i).setSortLetter("#");//无法转换的以#开头
						}
					}
					
					// The sort is stable and keyed only on the letter, so properties with the same
					// letter stay in the order the server sent them.
					Collections.sort(lstProperty, pinyinComparator);//传入比较器，对list进行排序
					
					adapter = new UserinfoProperyAdapter(UserInfoPropertyActivity.this, lstProperty);
					lv_property.setAdapter(adapter);
					
					lv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							// Reading through the adapter means the position refers to the list on
							// screen, which after a search is the filtered list that filterData
							// passed in.
							CCRPropertyModel ccrPropertyModel=(CCRPropertyModel) adapter.getItem(position);
							
							Intent data=new Intent();
							// The object extra only compiles if CCRPropertyModel is Serializable
							// or Parcelable.
							data.putExtra("property", ccrPropertyModel);
							// The caller reads the chosen item from the
							// "property" extra.
							UserInfoPropertyActivity.this.setResult(RESULT_OK, data);
							UserInfoPropertyActivity.this.finish();
							
							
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
		// With empty text this variable points at lstProperty itself, so the adapter gets the full
		// list object, not a copy.
		List<CCRPropertyModel> lst = new ArrayList<CCRPropertyModel>();
		
		if(TextUtils.isEmpty(filterStr)){
			lst = lstProperty;
		}else{
			lst.clear();
			
			for(CCRPropertyModel sortModel : lstProperty){
				String name = sortModel.getPropertyName();
				// A property is kept when the raw name contains the text or the pinyin begins with
				// it. For example, "hua" matches a name whose pinyin is "huayuan".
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
			// While adapter is null, a search is discarded and not re-applied when the reply
			// arrives.
			adapter.updateDataChanged(lst);
		}
	}
	
	
	
	 /**
	  * Ranks items by sort letter alone. "@" goes first, "#" goes last, equal letters tie, and any
	  * other pair compares as strings.
	  */
	 class PinyinComparator implements Comparator<CCRPropertyModel> {
		 @Override
		public int compare(CCRPropertyModel s1, CCRPropertyModel s2) {
		
			if (s1.getSortLetter().equals(s2.getSortLetter())) {
				return 0;
			} else if (s1.getSortLetter().equals("@")
	                || s2.getSortLetter().equals("#")) {
	            return -1;
	        } else if (s1.getSortLetter().equals("#")
	                || s2.getSortLetter().equals("@")) {
	            // Example: with s1 "#" and s2 "K" the result is 1, so "#" goes after "K".
	            return 1;
	        } else {
	            return s1.getSortLetter().compareTo(s2.getSortLetter());
	        }
			
			
		}

	}
}
