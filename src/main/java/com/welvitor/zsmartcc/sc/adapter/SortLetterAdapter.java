/*
 * Base list adapter for names grouped by sort letter; subclasses supply getName and getSortLetter.
 * A row's section is the character code of its sort letter's first character. A row shows the
 * letter header only when it is the first row of its section. getSections returns null, so no
 * section labels are offered to the list.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;

import java.util.List;

/**
 * 按拼音首字母分组的列表, 每组第一行显示字母; 子类给出每项的名称和首字母
 */
abstract class SortLetterAdapter<T> extends BaseAdapter implements SectionIndexer {
	private List<T> lst;
	private Context ctxt;

	SortLetterAdapter(Context ctxt, List<T> lst) {
		this.ctxt = ctxt;
		this.lst = lst;
	}

	public int getCount() {
		return lst.size();
	}

	public Object getItem(int position) {
		return lst.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_arealist_item, null);
		}
		TextView tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
		((TextView) convertView.findViewById(R.id.tv_area_name)).setText(getName(lst.get(position)));
		// Example with letters A, A, B: row 0 has section 65, and the first row with 'A' is 0, so
		// it shows a header; row 1 also maps to 0, so its header is hidden; row 2 starts 'B' and
		// shows one. This relies on rows with the same letter being adjacent.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			tv_catalog.setVisibility(View.VISIBLE);
			tv_catalog.setText(getSortLetter(lst.get(position)));
		} else {
			tv_catalog.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 首字母为 section 的第一行, 没有时返回 -1
	 */
	@Override
	public int getPositionForSection(int section) {
		// Linear scan run for every row drawn; it compares the upper-cased first character with
		// the section code.
		for (int i = 0; i < lst.size(); i++) {
			if (getSortLetter(lst.get(i)).toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return getSortLetter(lst.get(position)).charAt(0);
	}

	/**
	 * Swaps in a new list reference and redraws.
	 */
	public void updateDataChanged(List<T> lst) {
		this.lst = lst;
		notifyDataSetChanged();
	}

	abstract String getName(T item);

	/**
	 * Must return a non-empty string, because charAt(0) is taken on it.
	 */
	abstract String getSortLetter(T item);
}
