/*
 * Shows the service resources the signed-in user can follow, sorted and indexed by the first
 * pinyin letter of each name, and lets the user follow one. onCreate sends a user with no user
 * info or user id to LoginActivity; otherwise it wires the letter bar and search box, then posts
 * the list request. The shared listener tells replies apart by actionId. On the list reply it sets
 * sort letters, sorts the list and binds the adapter. On a successful follow reply it drops that
 * entry from mServRes and reapplies the current search text through filterData.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.adapter.ContactAdapter;
import com.welvitor.zsmartcc.sc.domain.ServRes;
import com.welvitor.zsmartcc.sc.domain.req.AttentionServReq;
import com.welvitor.zsmartcc.sc.domain.req.GetServResReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.GetServResResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.CharacterParser;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.PinyinComparator;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddContactActivity extends BaseActivity {
	private ImageButton btn_back;
	private SideBar sidebar;
	private TextView dialog;
	private EditText et_search;
	private ListView lv_contact;
	private ContactAdapter adapter;
	/**
	 * Full list from the server, set by the list reply. It stays null until then, which filterData
	 * checks before touching it.
	 */
	private List<ServRes> mServRes;
	/** The entries whose follow was requested; an entry's index here is its request's actionId. */
	private List<ServRes> mAdding = new ArrayList<ServRes>();
	
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	
	private LoginResp mUserInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcontact);

		mUserInfo = getDataReference().getUserInfo();
		// finish() alone does not stop onCreate, so the return keeps the views, listeners and the
		// request from being set up without a user id.
		if (mUserInfo == null || mUserInfo.getUserId() == null) {
			Intent intent = new Intent(AddContactActivity.this,
					LoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		 // 实例化汉字转拼音类
  		characterParser = CharacterParser.getInstance();
  		
  		pinyinComparator = new PinyinComparator();
		
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		sidebar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		et_search = (EditText) findViewById(R.id.et_search);
		lv_contact = (ListView) findViewById(R.id.lv_contact);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		/** 设置字母索引栏触摸listener **/
		sidebar.setTextView(dialog);
		// Jumps the list to the first entry under the touched letter. No jump happens before the
		// adapter exists or when getPositionForSection returns -1, meaning no entry has that
		// letter.
		sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				if (adapter != null) {
					int postition = adapter.getPositionForSection(s.charAt(0));
					if (postition != -1) {
						lv_contact.setSelection(postition);
					}
				}
			}
		});

		/** 查找listener **/
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Filters on every change of the text. Before the list arrives, filterData returns
				// at once.
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	
		// 获取联系人列表
		GetServResReq getServResReq = new GetServResReq();
		getServResReq.setChannel("1");
		getServResReq.setUserId(mUserInfo.getUserId());
		getServResReq.setAction("0");

		// actionId -1 marks the list load. Follow requests reuse the same listener with the entry's
		// index in mAdding (0 or more), so the two kinds of response are told apart by this value.
		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "specServ/getServRes",
				JSON.toJSONString(getServResReq), mListener, -1);
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if(actionId == -1){
				GetServResResp servResResp = JSON.parseObject(response, GetServResResp.class);
				mServRes = servResResp.getServRes();
				// Gives each entry a sort letter from the pinyin of its name. A name whose pinyin
				// starts with "zhang" gets "Z"; one starting with a digit or other non-letter gets
				// "#".
				for (int i = 0; i < mServRes.size(); i++) {
					String pinyin = characterParser.getSelling(mServRes.get(i)
							.getResName());
					String sortString = pinyin.substring(0, 1).toUpperCase();

					// 正则表达式，判断首字母是否是英文字母
					if (sortString.matches("[A-Z]")) {
						mServRes.get(i).setSortLetter(sortString.toUpperCase());
					} else {
						mServRes.get(i).setSortLetter("#");
					}
				}

				// 根据a-z进行排序源数据
				Collections.sort(mServRes, pinyinComparator);
				
				// The follow callback passes a position in the rows shown now, which may be a
				// filtered subset. So the entry is fetched through adapter.getItem rather than
				// from mServRes.
				adapter = new ContactAdapter(AddContactActivity.this, mServRes,true,new ContactAdapter.OnResAddListener() {
					
					@Override
					public void onAddListener(int position) {
						AttentionServReq attentionServReq = new AttentionServReq();
						attentionServReq.setAction("A");
						attentionServReq.setChannel("1");
						// The entry's index in mAdding is sent as the actionId, so on success that
						// entry is removed from mServRes, whatever rows are shown by then.
						mAdding.add((ServRes) adapter.getItem(position));
						attentionServReq.setResId(mAdding.get(mAdding.size() - 1).getResId());
						attentionServReq.setUserId(mUserInfo.getUserId());
						
						mLoadController = RequestManager.getInstance().post(
								Config.BASE_URL + "specServ/attentionServ",
								JSON.toJSONString(attentionServReq), mListener, mAdding.size() - 1);
					}
				});
				lv_contact.setAdapter(adapter);
			}else if(actionId >= 0){
				//关注成功，则将联系人去掉
				try {
					BaseResp baseResp = JSON.parseObject(response,BaseResp.class);
					// Only result 0 counts as followed. Other results, errors and a reply that
					// cannot be read leave the list unchanged.
					if(baseResp.getResult() == 0){
						Toast.makeText(getApplicationContext(), "添加联系人成功", Toast.LENGTH_SHORT).show();
						// The entry is removed by object from the full list. filterData then
						// pushes the list again with the current search text, so the row
						// disappears even while a search is active.
						mServRes.remove(mAdding.get(actionId));
						filterData(et_search.getText().toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// onRequest and onError do nothing. A failed load leaves the list empty, and a failed
		// follow leaves the entry listed, both without a message.
		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {

		}
	};

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// 列表尚未加载时无可过滤的数据
		if (mServRes == null || adapter == null) {
			return;
		}
		// Empty text shows mServRes itself, not a copy, so the sort below reorders the full list.
		// Otherwise it keeps entries whose name contains the text or whose pinyin starts with it;
		// "zh" keeps a name read "zhangsan". The name match is case-sensitive.
		List<ServRes> filterDateList = new ArrayList<ServRes>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = mServRes;
		} else {
			filterDateList.clear();
			for (ServRes sortModel : mServRes) {
				String name = sortModel.getResName();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		if(filterDateList != null && filterDateList.size() > 2){
			// Lists of two or fewer entries are handed over in the order collected.
			Collections.sort(filterDateList, pinyinComparator);
		}
		
		if(filterDateList != null){
			adapter.updateDataSet(filterDateList);
		}
	}
}
