/*
 * Shows orders in a list, each row with three text fields: delivery company name, number and
 * verbose state. A ViewHolder kept in the row's tag caches the three TextViews, so reused rows
 * skip findViewById. A null order list shows as empty.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.Order;

import java.util.List;

/**
 * 快递列表: 快递公司, 单号, 状态
 */
public class ExpressOrderAdapter extends BaseAdapter {
	private Context mContext;
	private List<Order> mOrders;

	public ExpressOrderAdapter(Context context, List<Order> orders) {
		mContext = context;
		mOrders = orders;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for a row of it.
		return mOrders == null ? 0 : mOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent and reused afterwards through convertView.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_express_order, null);
			holder = new ViewHolder();
			holder.tv_delivery_name = (TextView) convertView.findViewById(R.id.tv_delivery_name);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_verbose_state = (TextView) convertView.findViewById(R.id.tv_verbose_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = mOrders.get(position);
		holder.tv_delivery_name.setText(order.getDelivery_name());
		holder.tv_number.setText(order.getNumber());
		holder.tv_verbose_state.setText(order.getVerbose_state());
		return convertView;
	}

	/**
	 * Caches a row's three TextViews; it is stored as the row view's tag.
	 */
	class ViewHolder {
		TextView tv_delivery_name;
		TextView tv_number;
		TextView tv_verbose_state;
	}
}
