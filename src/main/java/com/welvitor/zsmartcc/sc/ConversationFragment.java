/*
 * Lists the message sessions of this user's message instance in a swipe list; swiping a row
 * reveals one delete item that posts a delete request, and tapping a row opens the chat with the
 * other party. onResume checks the stored user info, wires the menu and click handlers, then posts
 * the session list request. One listener tells the list reply, actionId -1, from delete replies,
 * whose actionId is the swiped row's position. A successful delete removes that index from
 * mReceivers, the list the adapter was built on, and refreshes the rows.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.welvitor.zsmartcc.sc.adapter.ConversationAdapter;
import com.welvitor.zsmartcc.sc.domain.Receiver;
import com.welvitor.zsmartcc.sc.domain.req.DelMsgSessionReq;
import com.welvitor.zsmartcc.sc.domain.req.GetMsgSessionReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.GetMsgSessionResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.ScreenTools;

import java.util.List;

public class ConversationFragment extends Fragment
{
	private SwipeMenuListView lv_conversation;
	/**
	 * Sessions from the last list reply; the adapter is built over this same list, so removing
	 * from it and notifying the adapter updates the rows.
	 */
	private List<Receiver> mReceivers;
	private String mInstId;
	private LoadController mController;
    private View view;
    private ConversationAdapter adapter;
    private LoginResp mUserInfo;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.fragment_conversation, container, false);
		return view;
	}
	

	@Override
	public void onResume()
	{
		mUserInfo = new DataReference(getActivity()).getUserInfo();
		// Without a stored user id the login screen opens and the activity finishes.
		if (mUserInfo != null && mUserInfo.getUserId() != null)
		{
			lv_conversation = (SwipeMenuListView) view.findViewById(R.id.lv_conversation);
			// create a MenuCreator
			SwipeMenuCreator creator = new SwipeMenuCreator()
			{

				@Override
				public void create(SwipeMenu menu)
				{
					// create "delete" item
					SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
					// set item background
					deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
					// set item width
					deleteItem.setWidth(ScreenTools.instance(getActivity()).dp2px(90));
					// set a icon
					deleteItem.setIcon(R.drawable.ic_delete);
					// add to menu
					menu.addMenuItem(deleteItem);
				}
			};
			
			// set creator
			lv_conversation.setMenuCreator(creator);
			lv_conversation.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener()
			{
				
				@Override
				public void onMenuItemClick(int position, SwipeMenu menu, int index)
				{
					DelMsgSessionReq delMsgSessionReq = new DelMsgSessionReq();
					delMsgSessionReq.setChannel("1");
					delMsgSessionReq.setSessionId(mReceivers.get(position).getSessionId());
					delMsgSessionReq.setMsgInstId(mInstId);
					System.out.println(JSON.toJSONString(delMsgSessionReq));
					mController = RequestManager.getInstance().post(Config.BASE_MESSAGE_URL + "servMsg/delMsgSession",
							JSON.toJSONString(delMsgSessionReq), mListener, position);	
					
				}
			});
			lv_conversation.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View itemView, int position, long arg3)
				{
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("msgInstId", mInstId);
					// the peer is whichever side of the session is not this instance
					if (mInstId.equals(mReceivers.get(position).getSender()))
					{
						bundle.putString("peer_msgInstId", mReceivers.get(position).getReceiver());
						bundle.putString("peer_inst_name", mReceivers.get(position).getReceiverName());
						bundle.putString("peer_inst_head", mReceivers.get(position).getReceiverPic());
					}
					else
					{
						bundle.putString("peer_msgInstId", mReceivers.get(position).getSender());
						bundle.putString("peer_inst_name", mReceivers.get(position).getSenderName());
						bundle.putString("peer_inst_head", mReceivers.get(position).getSenderPic());
					}
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			// Loaded before the list request is posted; the click handlers above read it later,
			// when rows exist.
			mInstId = new DataReference(getActivity()).loadString("msgInstId");
			GetMsgSessionReq msgSessionReq = new GetMsgSessionReq();
			msgSessionReq.setMsgInstId(mInstId);
			msgSessionReq.setChannel("1");
			System.out.println(JSON.toJSONString(msgSessionReq));
			// -1 marks the session list request in the listener
			mController = RequestManager.getInstance().post(Config.BASE_MESSAGE_URL + "servMsg/getMsgSession",
					JSON.toJSONString(msgSessionReq), mListener, -1);	
		}
		else
		{
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivity(intent);
			getActivity().finish();
		}
		super.onResume();
	}
    
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener()
	{
		@Override
		public void onSuccess(String response, String url, int actionId)
		{
			// One try covers both kinds of reply; a reply that cannot be parsed is printed and the
			// list is left unchanged.
			try{
				if (actionId == -1)
				{

						GetMsgSessionResp msgSessionResp = JSON.parseObject(response, GetMsgSessionResp.class);
						mReceivers = msgSessionResp.getReceivers();
						adapter = new ConversationAdapter(mReceivers, getActivity(), mInstId);
						lv_conversation.setAdapter(adapter);
				
				}
				else{
					BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
					// A non-zero result leaves the row in place and shows no message.
					if(baseResp.getResult()==0){
						// actionId is an int, so List.remove(int) drops by position: a delete
						// swiped on row 2 returns actionId 2 and removes mReceivers.get(2).
						mReceivers.remove(actionId);
						adapter.notifyDataSetChanged();
					}
				}
			}catch(Exception e){
                e.printStackTrace();
			}
		}

		@Override
		public void onRequest()
		{
		}

		// Errors are ignored for both the list and delete requests.
		@Override
		public void onError(String errorMsg, String url, int actionId)
		{
		}
	};
}
