/*
 * Lets the user pick an area from a list loaded from the server and sorted by spelling initial,
 * then returns the pick to the caller as an "area" extra with RESULT_OK. onCreate shows the saved
 * current area, links the side bar to letter sections and sends search text to filterData. It then
 * posts the area list request. The reply handler sets each area's sort letter and sorts the list.
 * Only after that does it create the adapter and the row click listener, so the side bar and
 * search do nothing until the list has arrived.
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
import com.welvitor.zsmartcc.sc.adapter.AreaListAdapter;
import com.welvitor.zsmartcc.sc.domain.req.BaseReq;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.AreaListResp;
import com.welvitor.zsmartcc.utils.CharacterParser;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.AreaSideBar;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AreaListActivity extends BaseActivity {

	private ListView lv_areas;
	private ImageButton btn_back;
	private TextView mTV_show_current_area;

	private AreaSideBar mSideBar;
	private TextView mTV_select_dialog;
	private EditText mET_search;

	private List<Area> mLstAreas = new ArrayList<Area>();
	private CharacterParser characterParser = CharacterParser.getInstance();
	private PinyinComparator pinyinComparator = new PinyinComparator();

	private AreaListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_arealist);

		lv_areas = (ListView) findViewById(R.id.lv_areas);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AreaListActivity.this.finish();
			}
		});

		mTV_show_current_area = (TextView) findViewById(R.id.tv_current_show_area);
		// The current area is stored as an Area in JSON. A value that fails to parse is only
		// printed, and the label keeps its layout text.
		String current_area = getDataReference().loadString("current_area");
		if (!TextUtils.isEmpty(current_area)) {
			try {
				Area area = JSON.parseObject(
						current_area,
						Area.class);
				if (area != null) {
					mTV_show_current_area.setText("银川  "+area.getAreaName());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mTV_select_dialog = (TextView) findViewById(R.id.dialog);
		mSideBar = (AreaSideBar) findViewById(R.id.sidrbar);
		mSideBar.setTextView(mTV_select_dialog);

		mSideBar
				.setOnTouchingLetterChangedListener(new AreaSideBar.OnTouchingLetterChangedListener() {

					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						if (adapter != null) {
							// The "热门" entry jumps to the top row. Any other entry uses its first
							// character to find the first row of that section, and -1 (no such
							// letter) leaves the list where it is.
							if (s.equals("热门")) {
								lv_areas.setSelection(0);
							} else {
								
								int position = adapter.getPositionForSection(s
										.charAt(0));
								if (position != -1) {
									lv_areas.setSelection(position );
								}
							}
						}

					}
				});

		mET_search = (EditText) findViewById(R.id.et_search);
		mET_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters again on every change, using the trimmed text.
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

		BaseReq baseReq = new BaseReq();
		// A page size of 1000 asks for the whole list in one reply, and no further pages are ever
		// requested.
		baseReq.setPageSize("1000");

		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "overview/areaList",
				JSON.toJSONString(baseReq), mListener, 0);
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			System.out.println("area list reponse: "+ response);
			// Only action id 0 is handled, matching the single request this screen sends.
			if (actionId == 0) {
				try {
					AreaListResp areaListResp = JSON.parseObject(response,
							AreaListResp.class);
					if (areaListResp != null) {
						// mLstAreas now holds the server's list, and every later filter reads from
						// it.
						mLstAreas = areaListResp.getCityAreaList();

						for (int i = 0; i < mLstAreas.size(); i++) {
							String pinyin = characterParser
									.getSelling(mLstAreas.get(i).getAreaName());
							// Takes the first character of the converted spelling in upper case. A
							// spelling starting with "x" gives "X", while one starting with a
							// digit fails the A–Z test and gets "#".
							String sortString = pinyin.substring(0, 1)
									.toUpperCase();
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								mLstAreas.get(i).setSortLetter(
										sortString.toUpperCase());
							} else {
								mLstAreas.get(i).setSortLetter("#");
							}
						}
						// Sorting must come before the adapter is built, because the adapter looks
						// up sections by their first matching row.
						Collections.sort(mLstAreas, pinyinComparator);

						// The server names no hot areas, so the hot grid shows the first areas of the full list.
						adapter = new AreaListAdapter(AreaListActivity.this, 
								mLstAreas, mLstAreas);
						lv_areas.setAdapter(adapter);
						lv_areas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Row 0 is not an area; other rows are the areas the adapter shows, filtered or not.
								if(position!=0){
								Area area = (Area) adapter
										.getItem(position);
								Intent intent = new Intent();
								// Passing Area as an extra requires Area to be Serializable or
								// Parcelable.
								intent.putExtra("area", area);
								setResult(RESULT_OK, intent);
								finish();
								}
							}
						});
					} else {
						Toast.makeText(AreaListActivity.this, "服务器返回数据解析失败!",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		}

		@Override
		public void onRequest() {
			System.out.println("AreaListActivity request send...");
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			// After a connection failure no adapter exists, so the list stays empty and search and
			// the side bar stay inert.
			Toast.makeText(AreaListActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// An empty filter passes mLstAreas itself, not a copy, so the adapter gets the full list
		// back.
		List<Area> filterDateList = new ArrayList<Area>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mLstAreas;
		} else {
			filterDateList.clear();
			for (Area area : mLstAreas) {
				String name = area.getAreaName();
				// A match is either the typed text anywhere in the name, or the converted spelling
				// starting with it. Both checks are case-sensitive. Typing "yin" matches any area
				// whose spelling begins with "yin".
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					filterDateList.add(area);
				}
			}
		}

		// 根据a-z进行排序
		if (filterDateList != null && filterDateList.size() > 2) {
			// mLstAreas is already sorted and filtering keeps its order, so this sort changes
			// nothing. Lists of two or fewer are skipped.
			Collections.sort(filterDateList, pinyinComparator);
		}
		// the adapter only exists once the area list has been loaded
		if(filterDateList!=null && adapter!=null){
			adapter.updateDataChanged(filterDateList);
		}
	}

	/**
	 * Orders areas by sort letter, with "@" before every letter and "#" after every letter. Equal
	 * letters return 0, so the stable sort keeps the server's order inside a section. For example,
	 * "#" against "A" returns 1, so "#" areas go last.
	 */
	class PinyinComparator implements
			Comparator<Area> {

		@Override
		public int compare(Area s1,
				Area s2) {
			// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
			if (s1.getSortLetter().equals(s2.getSortLetter())) {
				return 0;
			} else if (s1.getSortLetter().equals("@")
					|| s2.getSortLetter().equals("#")) {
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
