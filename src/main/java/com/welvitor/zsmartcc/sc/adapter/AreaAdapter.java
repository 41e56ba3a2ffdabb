/*
 * Spinner-style adapter that shows each Area as its name in the row_spn_auth layout. It keeps its
 * own reference to the list given to ArrayAdapter, so the count and items come from that same
 * list.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rey.material.widget.TextView;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.Area;

import java.util.List;

public class AreaAdapter extends ArrayAdapter<Area> {

	private List<Area> mAreas;

	private Context mContext;

	public AreaAdapter(Context context, int resource, int textViewResourceId,
			List<Area> objects) {
		super(context, resource, textViewResourceId, objects);
		mAreas = objects;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return mAreas == null ? 0 : mAreas.size();
	}

	public Area getItem(int position) {
		return mAreas.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing is reused
		// between binds.
		View view = LayoutInflater.from(mContext).inflate(R.layout.row_spn_auth, null);
		Area area = mAreas.get(position);
		TextView textView = (TextView) view.findViewById(R.id.row_spn_tv);
		textView.setText(area.getAreaName());
		return view;
	}

}
