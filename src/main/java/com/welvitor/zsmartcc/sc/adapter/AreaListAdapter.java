/*
 * Builds an indexed area picker. Position 0 is one row holding a grid of hot areas, and each later
 * position p shows lst entry p - 1, with a letter header above the first entry of each sort-letter
 * group. Tapping a hot area ends the hosting activity with that Area as its result, and getView
 * uses the section methods to decide where headers appear.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.Area;

import java.util.ArrayList;
import java.util.List;

public class AreaListAdapter extends BaseAdapter implements SectionIndexer {

	private List<Area> lst_hotAreas = new ArrayList<Area>();
	private List<Area> lst = new ArrayList<Area>();
	private Context ctxt;

	/**
	 * These are the values getItemViewType returns; they must stay 0 and 1 because
	 * getViewTypeCount reports 2.
	 */
	private int TYPE_HOT_AREA = 0;
	private int TYPE_AREA = 1;

	public AreaListAdapter(Context ctxt, List<Area> lst, List<Area> hotlst) {
		this.ctxt = ctxt;
		this.lst = lst;
		this.lst_hotAreas = hotlst;
	}

	/**
	 * The extra row is the hot-area grid, so it is counted even when the hot list is empty.
	 */
	public int getCount() {
		return lst.size() + 1;
	}

	public Object getItem(int position) {
		if (position == 0) {
			return lst_hotAreas;
		}
		return lst.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		HotAreaViewHolder hotAreaHolder = null;
		AreaViewHolder areaHolder = null;
		
		if (convertView == null) {
			hotAreaHolder = new HotAreaViewHolder();
			areaHolder = new AreaViewHolder();
			// Because getViewTypeCount is 2, a recycled view only comes back for a position of the
			// same type, which keeps the tag casts below valid.
			if (getItemViewType(position) == TYPE_HOT_AREA) {
				convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_arealist_item_hot_item, null);
				hotAreaHolder.gridView = (GridView) convertView.findViewById(R.id.gv_hotarea);
				convertView.setTag(hotAreaHolder); // 绑定ViewHolder对象
			} else {
				convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_arealist_item, null);
				areaHolder.tv_area_name = (TextView) convertView.findViewById(R.id.tv_area_name);
				areaHolder.tv_pinyin = (TextView) convertView.findViewById(R.id.tv_catalog);
				convertView.setTag(areaHolder); // 绑定ViewHolder对象
			}
		} else {
			// 取出ViewHolder对象
			if (getItemViewType(position) == TYPE_HOT_AREA) {
				hotAreaHolder = (HotAreaViewHolder) convertView.getTag();
			} else {
				areaHolder = (AreaViewHolder) convertView.getTag();
			}
		}
		
		if (getItemViewType(position) == TYPE_HOT_AREA) {
			// A new grid adapter is attached on each bind, so the grid reflects the current hot
			// list.
			HotAreaGridAdapter adapter = new HotAreaGridAdapter(lst_hotAreas);
			hotAreaHolder.gridView.setAdapter(adapter);
			hotAreaHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// Here position is the grid cell, not the outer row. If the context is not
						// an Activity, the cast throws and the exception is only printed.
						Activity activity = (Activity) ctxt;
						Intent intent = new Intent();
						intent.putExtra("area", lst_hotAreas.get(position));
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			areaHolder.tv_area_name.setText(lst.get(position - 1).getAreaName());
			// Example: if lst has sort letters A, A, B, position 2 falls in section 'A', whose
			// first position is 1, so its header is hidden. Position 3 falls in 'B', first found
			// at 3, so its header shows B.
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				areaHolder.tv_pinyin.setVisibility(View.VISIBLE);
				areaHolder.tv_pinyin.setText(lst.get(position - 1).getSortLetter());
			} else {
				areaHolder.tv_pinyin.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_HOT_AREA : TYPE_AREA;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	private class HotAreaGridAdapter extends BaseAdapter {
		private List<Area> hotAreas = new ArrayList<Area>();

		public HotAreaGridAdapter(List<Area> lst) {
			hotAreas = lst;
		}

		public int getCount() {
			// At most six hot areas are shown, whatever the size of the list.
			return hotAreas.size() < 6 ? hotAreas.size() : 6;
		}

		public Object getItem(int position) {
			return hotAreas.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_arealist_hotitem_textview, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_arealist_grid_item);
			tv.setText(hotAreas.get(position).getAreaName());
			return convertView;
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Scans lst from the start, comparing each upper-cased first sort character with the
		// section index as a char code. Returns the first match shifted by one for the grid row,
		// or -1 if nothing matches.
		for (int i = 0; i < getCount() - 1; i++) {
			String sortStr = lst.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i + 1;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Position 0, the grid row, has no section. Any other position's section is the char code
		// of its entry's first sort character.
		return position == 0 ? -1 : lst.get(position - 1).getSortLetter().charAt(0);
	}

	public void updateDataChanged(List<Area> lst) {
		// Replaces only the main list; the hot list keeps the value given to the constructor.
		this.lst = lst;
		this.notifyDataSetChanged();
	}
	class HotAreaViewHolder {
		public GridView gridView;
	}

	class AreaViewHolder {
		public TextView tv_area_name;
		public TextView tv_pinyin;
	}
}
