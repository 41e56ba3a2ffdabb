/*
 * Shows a list of channels in a list view, one name per row in a reused row layout, and passes a
 * tap on a row to the listener along with the type id given at construction. The list, listener
 * and type id are set once in the constructor and have no setters, so showing another type's
 * channels means building a new adapter.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ShopChannel;
import com.welvitor.zsmartcc.widget.MutilMenuPopWindow;

import java.util.List;

/**
 * 二级菜单--分类下渠道适配类, 点击渠道回调分类id, 渠道id和渠道名称
 */
public class SubMenuAdapter extends BaseAdapter {
	private Context mCtxt;
	private List<ShopChannel> mChannels;
	private MutilMenuPopWindow.OnSubItemClickListener mListener;
	private String mTypeId;

	public SubMenuAdapter(Context ctxt, List<ShopChannel> channels,
			MutilMenuPopWindow.OnSubItemClickListener listener, String typeId) {
		mCtxt = ctxt;
		mChannels = channels;
		mListener = listener;
		mTypeId = typeId;
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView have no null check, so the list view
		// only calls them for positions below this count.
		return mChannels == null ? 0 : mChannels.size();
	}

	@Override
	public Object getItem(int position) {
		return mChannels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when there is none to recycle; a recycled row still has its
			// old click listener until it is replaced below.
			convertView = View.inflate(mCtxt, R.layout.item_sec_hand_filter, null);
		}
		final ShopChannel channel = mChannels.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(channel.getChannelName());
		// The listener is set again on every bind so a recycled row reports the channel it shows
		// now, not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onSubItemClick(mTypeId, channel.getChannelId(), channel.getChannelName());
				}
			}
		});
		return convertView;
	}
}
