/*
 * Shows the signed-in user's followed service resources in a list sorted by pinyin initial, with a
 * letter side bar for jumping, a search box that filters, and a per-row unfollow action. onResume
 * checks the stored user info, wires the search box and side bar, and posts the list request. One
 * shared listener handles both the list reply, which sets sort letters, sorts and builds the
 * adapter, and each unfollow reply, which removes the entry from mServRes and reapplies the
 * current search text. Filtering and side-bar jumps do nothing until a list reply has built the
 * adapter.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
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
import com.welvitor.zsmartcc.widget.SideBar;
import com.welvitor.zsmartcc.widget.listviewcompat.ListViewCompat;
import com.welvitor.zsmartcc.widget.listviewcompat.PrivateListingAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ContactFragment_new extends Fragment
{
	private View view;
	private ListViewCompat lv_contact;
	private String mInstId;
	/**
	 * Full list from the last list reply, kept in pinyin order; filterData builds the shown rows
	 * from it and unfollow replies remove entries from it. Null until the first list reply is
	 * parsed.
	 */
	private List<ServRes> mServRes;
	/** The entries whose unfollow was requested; an entry's index here is its request's actionId. */
	private List<ServRes> mRemoving = new ArrayList<ServRes>();
	private LoadController mController;
	private PrivateListingAdapter adapter;
	private PinyinComparator pinyinComparator;
	private CharacterParser characterParser;
	private EditText et_search;
	private SideBar sidebar;
	private TextView dialog;
	/**
	 * Read again on each resume; its user id goes into both the list request and every unfollow
	 * request.
	 */
	private LoginResp mUserInfo;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_contact_new, container, false);
		return view;
	}

	@Override
	public void onResume()
	{
		// This runs on every resume, so the list is requested again each time the fragment comes
		// back; without a user id the login screen opens and the activity finishes instead.
		mUserInfo = new DataReference(getActivity()).getUserInfo();
		if (mUserInfo != null && mUserInfo.getUserId() != null)
		{
			mInstId = new DataReference(getActivity()).loadString("msgInstId");
			et_search = (EditText) view.findViewById(R.id.et_search);
			characterParser = CharacterParser.getInstance();
			pinyinComparator = new PinyinComparator();

			sidebar = (SideBar) view.findViewById(R.id.sidrbar);
			dialog = (TextView) view.findViewById(R.id.dialog);
			sidebar.setTextView(dialog);
			sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
			{
				@Override
				public void onTouchingLetterChanged(String s)
				{
					if (adapter != null)
					{
						// The first character of the touched letter is looked up; -1 means no row
						// falls under that letter, so the selection is left as it is.
						int position = adapter.getPositionForSection(s.charAt(0));
						if (position != -1)
						{
							lv_contact.setSelection(position);
						}
					}
				}
			});

			et_search.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count)
				{
					// Runs on every keystroke; clearing the box gives an empty string, which
					// restores the full list.
					filterData(s.toString());
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after)
				{
				}

				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});
			System.out.println("mInstId:" + mInstId);
			GetServResReq getServResReq = new GetServResReq();
			getServResReq.setChannel("1");
			getServResReq.setUserId(mUserInfo.getUserId());
			getServResReq.setAction("1");
			System.out.println(JSON.toJSONString(getServResReq));

			// -1 marks the list request in the listener
			mController = RequestManager.getInstance().post(Config.BASE_URL + "specServ/getServRes",
					JSON.toJSONString(getServResReq), mListener, -1);
			lv_contact = (ListViewCompat) view.findViewById(R.id.lv_contact);
		}
		else
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		super.onResume();
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr)
	{
		// 列表尚未加载时无可过滤的数据
		if (mServRes == null || adapter == null)
		{
			return;
		}
		List<ServRes> servRes = new ArrayList<ServRes>();

		if (TextUtils.isEmpty(filterStr))
		{
			// With no filter text this is mServRes itself, not a copy, so the sort below reorders
			// the full list in place.
			servRes = mServRes;
		}
		else
		{
			servRes.clear();
			for (ServRes res : mServRes)
			{
				String username = res.getResName();
				// A row matches if its name contains the text anywhere or its pinyin begins with
				// it; both checks are case-sensitive, as String.indexOf and startsWith are.
				if (username.indexOf(filterStr) != -1 || characterParser.getSelling(username).startsWith(filterStr))
				{
					servRes.add(res);
				}
			}
		}
		// Lists of two or fewer rows are passed on without sorting.
		if (servRes != null && servRes.size() > 2)
		{
			// 根据a-z进行排序源数据
			Collections.sort(servRes, pinyinComparator);
		}
		if (servRes != null)
		{
			// Only the adapter's rows change; mServRes keeps every entry whatever is typed.
			adapter.updateDataSet(servRes);
		}
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener()
	{
		@Override
		public void onSuccess(String response, String url, int actionId)
		{
			// actionId -1 is the list load; any value of 0 or more is the entry's index in mRemoving
			// sent by the remove callback below, so one listener serves both requests.
			if (actionId == -1)
			{
				try
				{
					GetServResResp servResResp = JSON.parseObject(response, GetServResResp.class);
					mServRes = servResResp.getServRes();
					// Each entry's sort letter is the upper-cased first character of its pinyin:
					// pinyin "zhang" gives "Z", while one starting with a digit or other
					// non-letter gives "#". Any exception in this block, including from parsing,
					// is printed and no adapter is built.
					for (int i = 0; i < mServRes.size(); i++)
					{
						// 汉字转换成拼音
						String pinyin = characterParser.getSelling(mServRes.get(i).getResName());
						String sortString = pinyin.substring(0, 1).toUpperCase();

						// 正则表达式，判断首字母是否是英文字母
						if (sortString.matches("[A-Z]"))
						{
							mServRes.get(i).setSortLetter(sortString.toUpperCase());
						}
						else
						{
							mServRes.get(i).setSortLetter("#");
						}
					}

					// 根据a-z进行排序源数据
					Collections.sort(mServRes, pinyinComparator);

					// A new adapter is built over mServRes on every list reply, replacing the one
					// from the last resume.
					adapter = new PrivateListingAdapter(getActivity(), mServRes,
							new PrivateListingAdapter.OnResRemoveListener()
							{

								@Override
								public void onResRemove(int position)
								{
									// Action "B" asks the server to drop this resource from the
									// user's list; the entry's index in mRemoving goes out as
									// actionId so the reply removes that entry, whatever rows are
									// shown by then.
									mRemoving.add((ServRes) adapter.getItem(position));
									AttentionServReq attentionServReq = new AttentionServReq();
									attentionServReq.setAction("B");
									attentionServReq.setChannel("1");
									attentionServReq.setResId(mRemoving.get(mRemoving.size() - 1).getResId());
									attentionServReq.setUserId(mUserInfo.getUserId());
									mController = RequestManager.getInstance().post(Config.BASE_URL + "specServ/attentionServ",
											JSON.toJSONString(attentionServReq), mListener, mRemoving.size() - 1);
									
								}
							});
					lv_contact.setAdapter(adapter);

					// Rows are read from the adapter, not mServRes, so a tap on a filtered list
					// opens the resource actually shown at that row.
					lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener()
					{

						@Override
						public void onItemClick(AdapterView<?> arg0, View itemView, int position, long arg3)
						{
							Intent intent = new Intent(getActivity(), ChatActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("msgInstId", mInstId);
							// The chat gets this user's message instance id plus the tapped
							// resource's message instance id, name and logo.
							bundle.putString("peer_msgInstId", ((ServRes) adapter.getItem(position)).getMsgInstId());
							bundle.putString("peer_inst_name", ((ServRes) adapter.getItem(position)).getResName());
							bundle.putString("peer_inst_head", ((ServRes) adapter.getItem(position)).getResLogo());

							intent.putExtras(bundle);
							startActivity(intent);
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// A reply that arrives after the fragment has left its activity is dropped; the list is
			// loaded again when it resumes.
			else if (actionId >= 0 && getActivity() != null){
				try
				{
					BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
					if (baseResp.getResult() == 0)
					{
						Toast.makeText(getActivity().getApplicationContext(), "取消关注成功", Toast.LENGTH_SHORT).show();
						// The entry is removed only when the result is 0; the rows shown, filtered by
						// the search text or not, are then rebuilt.
						mServRes.remove(mRemoving.get(actionId));
						// Rebuilds the rows from the shortened mServRes with the search text now
						// in the box.
						filterData(et_search.getText().toString());
					}
					else
					{
						Toast.makeText(getActivity().getApplicationContext(), "取消关注失败", Toast.LENGTH_SHORT).show();
					}
				}
				catch (Exception e)
				{
					// A reply that cannot be read is only printed, as for the list load.
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onRequest()
		{
		}

		// Errors are ignored: a failed request changes neither the list nor mRemoving and shows no
		// message.
		@Override
		public void onError(String errorMsg, String url, int actionId)
		{
		}
	};
}
