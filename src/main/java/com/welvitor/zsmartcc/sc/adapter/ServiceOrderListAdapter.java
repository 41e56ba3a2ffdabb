/*
 * Shows service orders as list rows. Each row has a two-digit index on a badge of random color,
 * the order number, the service name, the price with a ￥ prefix and the creation date. The adapter
 * only displays data and sets no click handling on the rows.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ServiceOrderDto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 服务订单适配类
 * 
 */
public class ServiceOrderListAdapter extends BaseAdapter {

	private int[] mHeadIcons = { R.drawable.icon_rect_blue,
			R.drawable.icon_rect_dark, R.drawable.icon_rect_gray,
			R.drawable.icon_rect_green, R.drawable.icon_rect_pink };
	private List<ServiceOrderDto> mLst = new ArrayList<ServiceOrderDto>();
	private Context mCtxt;

	/**
	 * The list is stored without a null check, so it must not be null, because getCount calls size
	 * on it. The caller's list is held, not copied.
	 */
	public ServiceOrderListAdapter(Context ctxt, List<ServiceOrderDto> lst) {
		mCtxt = ctxt;
		this.mLst = lst;
	}

	@Override
	public int getCount() {
		return mLst.size();
	}

	@Override
	public Object getItem(int position) {
		return mLst.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are cached in a holder on the tag. A recycled row
		// reuses that holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtxt).inflate(
					R.layout.serviceorderlist_item, null);
			holder.mTV_icon = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_icon);
			holder.mTV_number = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_number);
			holder.mTV_name = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_name);
			holder.mTV_price = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_price);
			holder.mTV_date = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_date);
			holder.mIV_service_detail = (ImageView) convertView
					.findViewById(R.id.iv_serviceorder_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// nextInt(5) returns 0 to 4, which matches the five badge drawables. A new color is picked
		// on each bind.
		holder.mTV_icon.setBackgroundResource(mHeadIcons[new Random()
				.nextInt(5)]);
		DecimalFormat df = new DecimalFormat("00");
		// Shows position + 1 padded to two digits, so position 4 gives "05".
		holder.mTV_icon.setText(df.format(position + 1));
		holder.mTV_number.setText(mLst.get(position).getOrderNbr());
		holder.mTV_name.setText(mLst.get(position).getServiceName());
		holder.mTV_price.setText("￥" + mLst.get(position).getPrice());
		holder.mTV_date.setText(mLst.get(position).getCreateDate());
		return convertView;
	}

	class ViewHolder {
		private TextView mTV_date;
		private TextView mTV_number;
		private TextView mTV_price;
		private TextView mTV_icon;
		private TextView mTV_name;
		private ImageView mIV_service_detail;

	}

}
