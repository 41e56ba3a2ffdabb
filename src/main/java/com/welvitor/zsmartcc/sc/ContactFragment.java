/*
 * Lists the current user's followed service resources, grouped by a sort letter and searchable,
 * and lets the user open a chat with one or swipe it to unfollow. onResume checks the stored user,
 * binds the search box and letter bar, posts the list request with code -1 and sets up the swipe
 * menu. Without a user id it opens LoginActivity and finishes the host activity instead. mListener
 * parses the list, sets sort letters, sorts and binds ContactAdapter; for unfollow replies it
 * removes the entry and runs filterData again. filterData rebuilds the shown rows from mServRes
 * and the search text.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welvitor.zsmartcc.sc.adapter.ContactAdapter;
import com.welvitor.zsmartcc.sc.domain.ServRes;
import com.welvitor.zsmartcc.sc.domain.req.AttentionServReq;
import com.welvitor.zsmartcc.sc.domain.req.GetServResReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.GetServResResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.CharacterParser;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.PinyinComparator;
import com.welvitor.zsmartcc.utils.ScreenTools;
import com.welvitor.zsmartcc.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactFragment extends Fragment {

	/**
	 * Root view from onCreateView; onResume looks up its children here, so it relies on
	 * onCreateView having run first.
	 */
	private View view;
	private ContactAdapter adapter;
	private SwipeMenuListView lv_contact;//好友列表
	private EditText et_search;

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sidebar;
	private TextView dialog;
	
	/**
	 * The user's own message id, read from stored data and passed to ChatActivity as msgInstId.
	 */
	private String mInstId;
	
	private LoadController mController;
	private LoginResp mUserInfo;//用户基本信息
	/**
	 * Full sorted list from the last load; filterData and unfollow replies both work on it.
	 */
	private List<ServRes> mServRes;
	/** The entries whose unfollow was requested; an entry's index here is its request's code. */
	private List<ServRes> mRemoving = new ArrayList<ServRes>();
	
	/**
	 * The request code tells responses apart: -1 is the list load, and 0 or more is the index in
	 * mRemoving of an unfollow request's entry.
	 */
	private RequestManager.RequestListener mListener=new RequestManager.RequestListener() {
		
		@Override
		public void onSuccess(String data, String msg, int code) {
			// -1 marks the list load posted in onResume.
			if(code == -1){
				try {
				GetServResResp servResResp = JSON.parseObject(data, GetServResResp.class);
				// A null list or a failed parse throws, and the catch leaves the list view as it
				// was.
				mServRes = servResResp.getServRes();
				for(int i = 0 ; i<mServRes.size() ; i++){
					String pinyin = characterParser.getSelling(mServRes.get(i).getResName());
					// The first character of getSelling's result, upper-cased, becomes the sort
					// letter when it is A-Z, else "#"; e.g. "abc" gives "A" and "1ab" gives "#".
					// An empty result makes substring throw, which the catch below handles.
					String sortString = pinyin.substring(0, 1).toUpperCase();
					
					if (sortString.matches("[A-Z]")) {
						mServRes.get(i).setSortLetter(sortString.toUpperCase());
					} else {
						mServRes.get(i).setSortLetter("#");
					}
				}
				
				Collections.sort(mServRes, pinyinComparator);
				
				// A new adapter is made on each load; the swipe, item-click and letter-bar
				// handlers read the field, so they use the newest one.
				adapter = new ContactAdapter(getActivity(), mServRes);
				lv_contact.setAdapter(adapter);
				lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View itemView, int position, long id) {
								Intent intent = new Intent(getActivity(), ChatActivity.class);
								Bundle bundle = new Bundle();
								// ChatActivity gets both ends of the chat: this user's msgInstId,
								// plus the chosen entry's id, name and logo.
								bundle.putString("msgInstId", mInstId);
								// position indexes the rows shown, filtered by the search text or not.
								bundle.putString("peer_msgInstId", ((ServRes) adapter.getItem(position)).getMsgInstId());
								bundle.putString("peer_inst_name", ((ServRes) adapter.getItem(position)).getResName());
								bundle.putString("peer_inst_head", ((ServRes) adapter.getItem(position)).getResLogo());
								intent.putExtras(bundle);
								startActivity(intent);
							}
						});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				// code is the entry's index in mRemoving sent with the unfollow request; a result
				// of 0 means success. A reply that arrives after the fragment has left its activity
				// is dropped, as the list is loaded again when it resumes.
				if(code >= 0 && getActivity() != null){
					try {
						BaseResp baseResp = JSON.parseObject(data, BaseResp.class);
						if(baseResp.getResult() == 0){
							Toast.makeText(getActivity().getApplicationContext(), "取消关注成功",
									Toast.LENGTH_SHORT).show();
							// The swiped entry is dropped and the rows shown, filtered by the
							// search text or not, are rebuilt.
							mServRes.remove(mRemoving.get(code));
							filterData(et_search.getText().toString());
						}else{
							Toast.makeText(getActivity().getApplicationContext(), "取消关注失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		
		@Override
		public void onRequest() {
			
		}
		
		@Override
		public void onError(String data, String msg, int code) {
			
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_contact, container, false);

		return view;
	}

	@Override
	public void onResume() {
		// Runs on every resume, so the list is loaded anew each time the fragment comes back.
		mUserInfo = new DataReference(getActivity()).getUserInfo();
		if (mUserInfo != null && mUserInfo.getUserId() != null) {
			mInstId = new DataReference(getActivity()).loadString("msgInstId");
			et_search = (EditText) view.findViewById(R.id.et_search);
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();
			sidebar = (SideBar) view.findViewById(R.id.sidrbar);
			dialog = (TextView) view.findViewById(R.id.dialog);
			sidebar.setTextView(dialog);
			// 设置右侧[A-Z]快速导航栏触摸监听
			sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
				@Override
				public void onTouchingLetterChanged(String s) {
					// 该字母首次出现的位置
					if(adapter != null){
						// getPositionForSection gives -1 when no row has that letter, and then the
						// list does not move.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1) {
							lv_contact.setSelection(position);
						}
					}
				}
			});
			// 根据输入框输入值的改变来过滤搜索
			et_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					//根据输入框中的值来过滤数据并更新ListView
					filterData(s.toString());
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			System.out.println("mInstId:"+mInstId);
			// 请求号码列表
			GetServResReq getServResReq = new GetServResReq();
			getServResReq.setChannel("1");
			getServResReq.setUserId(mUserInfo.getUserId());
			getServResReq.setAction("1");
			System.out.println(JSON.toJSONString(getServResReq));
			// Code -1 routes the reply to the list-load branch of mListener.
			mController = RequestManager
					.getInstance().post(
							Config.BASE_URL
									+ "specServ/getServRes",
							JSON.toJSONString(getServResReq), mListener,-1);
			
			lv_contact = (SwipeMenuListView) view.findViewById(R.id.lv_contact);
			// Step 1. create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator() {

				@Override
				public void create(SwipeMenu menu) {
					// Each row gets one menu item, so onMenuItemClick never needs its index
					// argument.
					SwipeMenuItem deleteItem = new SwipeMenuItem(
							getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
							63, 37)));
					// set item width
					deleteItem
							.setWidth(ScreenTools
									.instance(getActivity()).dp2px(
											90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			// set creator
			lv_contact.setMenuCreator(creator);

			// Step 2. listener item click event
			lv_contact.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
						@Override
						public void onMenuItemClick(int position,
								SwipeMenu menu, int index) {
							// position indexes the rows shown, so the entry is taken from the
							// adapter, not from mServRes. mRemoving is only ever appended to, so
							// each index stays tied to its entry for the fragment's life.
							mRemoving.add((ServRes) adapter.getItem(position));
							AttentionServReq attentionServReq = new AttentionServReq();
							attentionServReq.setAction("B");
							attentionServReq.setChannel("1");
							attentionServReq.setResId(mRemoving.get(mRemoving.size() - 1).getResId());
							attentionServReq.setUserId(mUserInfo.getUserId());
							
							// The entry's index in mRemoving is the request code, so the success
							// handler removes that entry, whatever rows are shown by then.
							mController = RequestManager.getInstance()
									.post(Config.BASE_URL + "specServ/attentionServ",
											JSON.toJSONString(attentionServReq),
											mListener,mRemoving.size() - 1);
						}
					});
		} else {
			// Without stored user info or a user id, the user is sent to log in and the host
			// activity closes.
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		super.onResume();
	}

	/**
	 * 
	 *	根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		// 列表尚未加载时无可过滤的数据
		if (mServRes == null || adapter == null) {
			return;
		}
		List<ServRes> filterDateList = new ArrayList<ServRes>();
		if (TextUtils.isEmpty(filterStr)) {
			// An empty search shows the full list itself, not a copy.
			filterDateList = mServRes;
		} else {
			filterDateList.clear();
			for (ServRes myServRes : mServRes) {
				String name = myServRes.getResName();
				// A row matches if its name contains the text or getSelling of the name starts
				// with it; both tests are case-sensitive, so "zh" matches only a result that
				// starts with lower-case zh.
				if (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr)) {
					filterDateList.add(myServRes);
				}
			}
		}
		// 根据a-z进行排序
		if (filterDateList != null && filterDateList.size() > 2) {
			Collections.sort(filterDateList, pinyinComparator);
		}
		if (filterDateList != null)
			adapter.updateDataSet(filterDateList);
	}

}
