/*
 * Shows a list of ServiceItem service packages as list rows. Each row has a two-digit index on a
 * badge of random color, the item name, its price with a ￥ prefix and a button. The list comes
 * from the constructor and is read by getCount, getItem and getView. Tapping a row's button checks
 * login through LoginUtil; when that passes, it opens ScheduleOnLineAcitivity with the row's
 * serviceId as an extra.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.ScheduleOnLineAcitivity;
import com.welvitor.zsmartcc.sc.domain.ServiceItem;
import com.welvitor.zsmartcc.utils.LoginUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 生活服务--服务套餐适配类
 * 
 */
public class ServiceOrderItemAdapter extends BaseAdapter {
	private Context mCtxt = null;
	private static List<ServiceItem> list = new ArrayList<ServiceItem>();
	static {
		list.clear();
		ServiceItem so = new ServiceItem();
		so.setComments("AAAAAAAA");
		so.setName("美味双人超值套餐");
		so.setPrice("￥98");
		list.add(so);

		ServiceItem so1 = new ServiceItem();
		so1.setComments("BBBBBB");
		so1.setName("情侣豪华双人超值套餐");
		so1.setPrice("￥128");
		list.add(so1);

		ServiceItem so2 = new ServiceItem();
		so2.setComments("CCCCCC");
		so2.setName("四人豪华超值经典套餐");
		so2.setPrice("￥358");
		list.add(so2);
	}

	/**
	 * Badge backgrounds. getView picks one with nextInt(5), so the bound 5 must stay equal to this
	 * array's length.
	 */
	private int[] mHeadIcons = { R.drawable.icon_rect_blue,
			R.drawable.icon_rect_dark, R.drawable.icon_rect_gray,
			R.drawable.icon_rect_green, R.drawable.icon_rect_pink };
	private List<ServiceItem> mListServiceOrders = new ArrayList<ServiceItem>();

	public ServiceOrderItemAdapter(Context ctxt, List<ServiceItem> services) {
		mCtxt = ctxt;
		// A null list keeps the empty default, so getCount returns 0. Otherwise the caller's own
		// list is held, so later changes to it show once the adapter is notified.
		if (services != null) {
			this.mListServiceOrders = services;
		}
	}

	@Override
	public int getCount() {
		return mListServiceOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return mListServiceOrders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its child views are looked up once. A recycled row brings its
		// cached holder back through the view tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtxt).inflate(
					R.layout.item_life_serviceorder_view, null);
			holder.mTV_ServiceOrder = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_icon);
			holder.mTV_ServiceorderName = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_name);
			holder.mTV_ServiceorderDiscountcost = (TextView) convertView
					.findViewById(R.id.tv_serviceorder_discountcost);
			holder.mBtn_Serviceorder = (Button) convertView
					.findViewById(R.id.btn_serviceorder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The color is drawn again on every bind, so a row's badge can change color when it
		// scrolls off screen and back.
		holder.mTV_ServiceOrder.setBackgroundResource(mHeadIcons[new Random()
				.nextInt(5)]);
		// Pattern "00" pads to at least two digits: position 0 shows "01", position 9 shows "10"
		// and position 99 shows "100".
		DecimalFormat df = new DecimalFormat("00");
		holder.mTV_ServiceOrder.setText(df.format(position + 1));
		holder.mTV_ServiceorderName.setText(mListServiceOrders.get(position)
				.getName());
		holder.mTV_ServiceorderDiscountcost.setText("￥"
				+ mListServiceOrders.get(position).getPrice());

		final String serviceId = mListServiceOrders.get(position)
				.getServiceId();
		// The listener is replaced on every bind, so a recycled button opens the serviceId of the
		// row it now shows.
		holder.mBtn_Serviceorder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isLogin = LoginUtil.validLogin(mCtxt);
				// When validLogin returns false, nothing is started here.
				if (isLogin) {
					Intent intent = new Intent();
					intent.putExtra("serviceId", serviceId);
					intent.setClass(mCtxt, ScheduleOnLineAcitivity.class);
					mCtxt.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		private TextView mTV_ServiceOrder;
		private TextView mTV_ServiceorderName;
		private TextView mTV_ServiceorderDiscountcost;
		private Button mBtn_Serviceorder;

	}

}
