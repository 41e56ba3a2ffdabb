/*
 * Binds a list of Receiver conversation records to list rows, one row per record. getView reuses
 * rows through a ViewHolder kept in the view tag. It compares mInstId with each record's sender to
 * decide which party the row names and pictures. The avatar is loaded asynchronously by the shared
 * ImageLoader, and the last-message type and unread count arrive as strings that are parsed before
 * display.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.Receiver;
import com.welvitor.zsmartcc.widget.BadgeView;

import java.util.List;
import java.util.Random;

public class ConversationAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Receiver> mReceivers;
	/**
	 * Compared with each record's sender in getView; it must be non-null because equals is called
	 * on it.
	 */
	private String mInstId;
	
	public ConversationAdapter(List<Receiver> receivers, Context context, String instId) {
		mReceivers = receivers;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mInstId = instId;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, but getItem and getView still need a non-null list.
		return mReceivers == null ? 0 : mReceivers.size();
	}

	@Override
	public Object getItem(int position) {
		return mReceivers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a new row pays for inflate and findViewById; a recycled row brings its holder back
		// through the tag, so every widget below is set again on each call.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_conversation, null);
			holder.tv_date = (TextView) convertView
					.findViewById(R.id.tv_date);
			holder.tv_lasest_msg = (TextView) convertView
					.findViewById(R.id.tv_lasest_message);
			holder.tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.head = (ImageView) convertView
					.findViewById(R.id.head);
			holder.badge = (BadgeView) convertView.findViewById(R.id.badge);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		String imageUrl = "";
		// Example: with mInstId "A" and a record whose sender is "A", this side sent the message,
		// so the row shows the receiver's name and picture; any other sender is shown instead.
		if(mInstId.equals(mReceivers.get(position).getSender())){
			holder.tv_username.setText(mReceivers.get(position).getReceiverName());
			imageUrl = mReceivers.get(position).getReceiverPic();
			mReceivers.get(position).getReceiverSex();
		}else {
				holder.tv_username.setText(mReceivers.get(position).getSenderName());
				imageUrl = mReceivers.get(position).getSenderPic();
				mReceivers.get(position).getSenderSex();
			}
		Random random = new Random();
		// The head drawable stands in while loading, for an empty URI and when the load fails.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.head)
		.showImageOnFail(R.drawable.head)
		.showImageOnLoading(R.drawable.head);
		ImageLoader.getInstance().displayImage(imageUrl, holder.head, builder.build());
		holder.tv_date.setText(mReceivers.get(position).getLastMsgDate());
		/*
		 * 0是消息类型，也就是文字消息
		 */
		int msgType = 0;
		try {
			// Integer.parseInt throws NumberFormatException for null or non-numeric text; it is
			// only logged, and msgType stays 0, so the plain message text is shown.
			msgType = Integer.parseInt(mReceivers.get(position).getLastMsgType());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Type 0 shows the message text, while types 1 and 2 show a bracketed label in place of
		// the content.
		if(msgType == 0) {
			holder.tv_lasest_msg.setText(mReceivers.get(position).getLastMsg());
		} else if(msgType == 1) {
			holder.tv_lasest_msg.setText("[图片]");
		} else if(msgType == 2) {
			holder.tv_lasest_msg.setText("[语音]");
		}
		int offlineMsgCount = 0;
		try {
			// The same fallback applies here: a null or unparsable count becomes 0 and hides the
			// badge.
			offlineMsgCount = Integer.parseInt(mReceivers.get(position).getOffLineMsgCount());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Example: a count of "3" shows the badge with text 3; "0" or an unparsable value sets
		// GONE, so the badge also takes no space.
		if(offlineMsgCount == 0) {
			holder.badge.setVisibility(View.GONE);
		} else {
			holder.badge.setVisibility(View.VISIBLE);
			holder.badge.setText(offlineMsgCount+"");
		}
		
		return convertView;
	}
	
	class ViewHolder
	{
		public TextView tv_date;
		public TextView tv_lasest_msg;
		public TextView tv_username;
		/**
		 * 会话显示的头像
		 */
		public ImageView head;
		/**
		 * 离线消息数量
		 */
		public BadgeView badge;
	}

}
