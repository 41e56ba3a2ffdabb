/*
 * Lists carpool posts, binding each CarpoolItem's poster photo, name, creation date, start and end
 * points, start time, mid-way text and type label into an item_carpool_lv row. Rows are reused
 * through a holder kept in the view tag, and photos load in the background through the shared
 * ImageLoader.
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
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolItem;

import java.util.List;

public class CarpoolAdapter extends BaseAdapter {
	private Context mContext;

	private List<CarpoolItem> data;

	public CarpoolAdapter(Context mContext, List<CarpoolItem> data) {
		super();
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarpoolViewHolder carpoolViewHolder = null;
		// The eight child views are looked up once per inflated row; recycled rows take them from
		// the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_carpool_lv, null, false);
			carpoolViewHolder = new CarpoolViewHolder();
			carpoolViewHolder.headPhoto = (ImageView) convertView
					.findViewById(R.id.carpool_head_iv);
			carpoolViewHolder.userName = (TextView) convertView
					.findViewById(R.id.carpool_username);
			carpoolViewHolder.createdDate = (TextView) convertView
					.findViewById(R.id.carpool_create_date);
			carpoolViewHolder.desc = (TextView) convertView
					.findViewById(R.id.carpool_desc);
			carpoolViewHolder.destination = (TextView) convertView
					.findViewById(R.id.carpool_destination);
			carpoolViewHolder.origin = (TextView) convertView
					.findViewById(R.id.carpool_origin);
			carpoolViewHolder.startTime = (TextView) convertView
					.findViewById(R.id.carpool_start_time);
			carpoolViewHolder.typeName = (TextView) convertView.findViewById(R.id.carpool_type_name);
			
			convertView.setTag(carpoolViewHolder);
		} else {
			carpoolViewHolder = (CarpoolViewHolder) convertView.getTag();
		}

		CarpoolItem d = data.get(position);
		// Only the type codes C and P set a background on the type label; other codes set none
		// here.
		if(d.getType().equals("C")){
			carpoolViewHolder.typeName.setBackgroundResource(R.drawable.icon_buy);
		} else if (d.getType().equals("P")) {
			carpoolViewHolder.typeName.setBackgroundResource(R.drawable.icon_sale);
		}	
		// The options are rebuilt on each bind, and the head drawable is shown while loading, for
		// an empty URI and when loading fails.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head)
				.showImageOnLoading(R.drawable.head);
		ImageLoader.getInstance().displayImage(d.getHeadPic(),
				carpoolViewHolder.headPhoto, builder.build());
		carpoolViewHolder.userName.setText(d.getUserName());
		carpoolViewHolder.createdDate.setText(d.getCreateDate());
		carpoolViewHolder.origin.setText(d.getStartPoint());
		carpoolViewHolder.destination.setText(d.getEndpoint());
		// The start date is shown after a fixed text prefix.
		carpoolViewHolder.startTime.setText("出发时间："
				+ d.getStartDate());
		carpoolViewHolder.desc.setText(d.getMidWay());
		carpoolViewHolder.typeName.setText(d.getTypeName());
		return convertView;
	}

	/**
	 * Holds a row's child views so each bind only has to set content.
	 */
	private class CarpoolViewHolder {
		public ImageView headPhoto;
		public TextView userName;
		public TextView createdDate;
		public TextView origin;
		public TextView destination;
		public TextView startTime;
		public TextView desc;
		public TextView typeName;
	}
}
