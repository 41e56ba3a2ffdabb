package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.HomeMenuItem;

import java.util.List;

/**
 * 首页菜单一页: 显示 [pageIndex*pageItemCount, (pageIndex+1)*pageItemCount) 的菜单项
 */
public class HomeMenuAdapter extends BaseAdapter {
	private List<HomeMenuItem> menuList;
	private Context context;
	private int pageIndex;
	private int pageItemCount;

	public HomeMenuAdapter(List<HomeMenuItem> menuList, Context context, int pageIndex, int pageItemCount) {
		this.menuList = menuList;
		this.context = context;
		this.pageIndex = pageIndex;
		this.pageItemCount = pageItemCount;
	}

	public int getCount() {
		return Math.max(0, Math.min(pageItemCount, menuList.size() - pageIndex * pageItemCount));
	}

	public Object getItem(int position) {
		return menuList.get(pageIndex * pageItemCount + position);
	}

	public long getItemId(int position) {
		return pageIndex * pageItemCount + position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_home_menu, null);
		}
		HomeMenuItem item = (HomeMenuItem) getItem(position);
		((ImageView) convertView.findViewById(R.id.iv_menu_icon)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.tv_menu_name)).setText(item.getName());
		return convertView;
	}
}
