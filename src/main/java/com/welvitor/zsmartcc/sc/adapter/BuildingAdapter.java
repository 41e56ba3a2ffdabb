/*
 * Spinner-style adapter that shows each CCRBuildingModel as its building name in the row_spn_auth
 * layout. It keeps the same list it passes to ArrayAdapter, and reads the count and items from
 * that list.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rey.material.widget.TextView;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.CCRBuildingModel;

import java.util.List;

public class BuildingAdapter extends ArrayAdapter<CCRBuildingModel> {

	private List<CCRBuildingModel> mCCRBuildingModel;

	private Context mContext;

	public BuildingAdapter(Context context, int resource, int textViewResourceId,
			List<CCRBuildingModel> objects) {
		super(context, resource, textViewResourceId, objects);
		mCCRBuildingModel = objects;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of throwing.
		return mCCRBuildingModel == null ? 0 : mCCRBuildingModel.size();
	}

	public CCRBuildingModel getItem(int position) {
		return mCCRBuildingModel.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and ignores convertView, so the row is rebuilt for every
		// item shown.
		View view = LayoutInflater.from(mContext).inflate(R.layout.row_spn_auth, null);
		TextView textView = (TextView) view.findViewById(R.id.row_spn_tv);
		textView.setText(mCCRBuildingModel.get(position).getBuildingName());
		return view;
	}

}
