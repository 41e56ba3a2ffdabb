/*
 * Presents CCRPropertyModel entries, such as spinner rows, showing each one's property name in a
 * row_spn_auth layout. getCount and getItem read mCCRPropertyModel, the same list handed to the
 * ArrayAdapter constructor. getView builds a new row each time it is called.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.rey.material.widget.TextView;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.CCRPropertyModel;

import java.util.List;

public class PropertyAdapter extends ArrayAdapter<CCRPropertyModel> {

	private List<CCRPropertyModel> mCCRPropertyModel;
	private Context mContext;

	public PropertyAdapter(Context context, int resource, int textViewResourceId,
			List<CCRPropertyModel> ccrPropertyModels) {
		super(context, resource, textViewResourceId, ccrPropertyModels);
		mCCRPropertyModel = ccrPropertyModels;
		mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return mCCRPropertyModel == null ? 0 : mCCRPropertyModel.size();
	}

	@Override
	public CCRPropertyModel getItem(int position) {
		return mCCRPropertyModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call, and only the property name is set in it.
		View view = LayoutInflater.from(mContext).inflate(R.layout.row_spn_auth, null);
		TextView txtView = (TextView) view.findViewById(R.id.row_spn_tv);
		txtView.setText(mCCRPropertyModel.get(position).getPropertyName());
		return view;
	}

}
