/*
 * Shows a list of AffairWin entries, each row pairing the window name with a picture loaded
 * through the shared ImageLoader singleton. The list passed to the constructor is kept by
 * reference, so a caller that changes it must notify the adapter itself.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.AffairWin;

import java.util.List;

public class AffairWinAdapter extends BaseAdapter {
	private Context context;

	private List<AffairWin> data;

	public AffairWinAdapter(Context context, List<AffairWin> data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates item_affair_win only when no recycled row is offered, and stores the two child
	 * views in a holder set as the view's tag. Recycled rows read that holder back, so later binds
	 * skip findViewById and only set the title and the image.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AffairWinViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_affair_win, null, false);
			viewHolder = new AffairWinViewHolder();
			viewHolder.icon = (RoundedImageView) convertView.findViewById(R.id.iv_icon);
			viewHolder.title = (TextView) convertView.findViewById(R.id.tv_system_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AffairWinViewHolder) convertView.getTag();
		}

		viewHolder.title.setText(data.get(position).getWindowName());
		// Loads the picture in the background from the entry's pic value into the reused icon
		// view, so each bind of a row requests the current item's image.
		ImageLoader.getInstance().displayImage(data.get(position).getPic(), viewHolder.icon);
		return convertView;
	}

	private class AffairWinViewHolder {
		public RoundedImageView icon;
		public TextView title;
	}
}
