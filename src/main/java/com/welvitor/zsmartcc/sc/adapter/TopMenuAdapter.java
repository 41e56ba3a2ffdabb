/*
 * Lists shop types by name in a list view and highlights one row, the position last given to
 * setSelectedPosition. The highlight is read only while rows are bound, so a caller sets the
 * position and then refreshes the list for it to appear.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ShopType;

import java.util.List;

/**
 * 二级菜单--商铺分类适配类, 选中的分类高亮
 */
public class TopMenuAdapter extends BaseAdapter {
	private Context mCtxt;
	private List<ShopType> mShopTypes;
	/**
	 * -1 matches no row, so no row is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	public TopMenuAdapter(Context ctxt, List<ShopType> shopTypes) {
		mCtxt = ctxt;
		mShopTypes = shopTypes;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getCount() {
		return mShopTypes == null ? 0 : mShopTypes.size();
	}

	@Override
	public Object getItem(int position) {
		return mShopTypes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mCtxt, R.layout.item_sec_hand_filter, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(mShopTypes.get(position).getTypeName());
		// Both branches set a background, so a recycled row that was highlighted is cleared when
		// it shows another type.
		convertView.setBackgroundResource(position == selectedPosition ? R.color.divider : android.R.color.white);
		return convertView;
	}
}
