package com.welvitor.zsmartcc.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 菜单分页适配器, 每页一个 GridView
 */
public class ViewPager_GridView_Adapter extends PagerAdapter {
	private List<View> list_views;

	public ViewPager_GridView_Adapter(List<View> list_views) {
		this.list_views = list_views;
	}

	@Override
	public int getCount() {
		return list_views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(list_views.get(position));
		return list_views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
