/*
 * Lists ServRes contacts with a logo, name and type, and shows a letter header above the first row
 * of each sort-letter group. Sections are character codes: a row's section is the code of its sort
 * letter's first character, and the header appears when the row is the first one with that code.
 * In add mode each row's button reports its position to an OnResAddListener. updateDataSet swaps
 * the list and refreshes.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ServRes;
import com.welvitor.zsmartcc.widget.RoundedImageView;

import java.util.List;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {
	private List<ServRes> mServRes;
	private LayoutInflater inflater;
	private OnResAddListener onResAddListener;
	/**
	 * Set at construction; the two-argument constructor leaves it false and sets no listener, so
	 * the add button stays invisible.
	 */
	private boolean isAdd = false;

	public interface OnResAddListener {
		public void onAddListener(int position);
	}

	public ContactAdapter(Context context, List<ServRes> servRes) {
		this.mServRes = servRes;
		inflater = LayoutInflater.from(context);
		isAdd = false;
	}
	
	public ContactAdapter(Context context, List<ServRes> serRes, boolean isAdd, OnResAddListener addListener) {
		this.mServRes = serRes;
		inflater = LayoutInflater.from(context);
		this.isAdd = isAdd;
		this.onResAddListener = addListener;
	}

	@Override
	public int getCount() {
		return mServRes == null ? 0 : mServRes.size();
	}

	@Override
	public Object getItem(int position) {
		return mServRes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_contact, null);
			holder.iv_head = (RoundedImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			holder.tv_letter = (TextView) convertView.findViewById(R.id.catalog);
			holder.btn_add = (Button) convertView.findViewById(R.id.btn_add);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (isAdd) {
			holder.btn_add.setVisibility(View.VISIBLE);
			// The listener is set again on each bind, so a recycled button reports the position of
			// the row it now shows.
			holder.btn_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (onResAddListener != null) {
						onResAddListener.onAddListener(position);
					}
				}
			});
		} else {
			// INVISIBLE rather than GONE keeps the button's space in the row.
			holder.btn_add.setVisibility(View.INVISIBLE);
		}

		// 根据position获取分类的首字母的Char ascii值
		int section = getSectionForPosition(position);

		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			// Example: sort letters A, A, B give sections 65, 65, 66; positions 0 and 2 are the
			// first rows for their codes and show headers, while position 1 does not, which relies
			// on the list being grouped by letter.
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(mServRes.get(position).getSortLetter());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
				.showImageOnLoading(R.drawable.head);
		ImageLoader.getInstance().displayImage(mServRes.get(position).getResLogo(), holder.iv_head, builder.build());
		holder.tv_name.setText(mServRes.get(position).getResName());
		holder.tv_type.setText(mServRes.get(position).getTypeName());

		return convertView;
	}

	static class ViewHolder {
		public RoundedImageView iv_head;
		public TextView tv_name;
		public TextView tv_type;
		public TextView tv_letter;
		public Button btn_add;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		// Linear scan from the start, run once for each bound row; every sort letter must be
		// non-empty because charAt(0) is read, and -1 means no row matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mServRes.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Returns the first character's code unchanged, for example 66 for a sort letter starting
		// with B.
		return mServRes.get(position).getSortLetter().charAt(0);
	}

	/**
	 * Replaces the list reference and redraws; the caller's list is used directly.
	 */
	public void updateDataSet(List<ServRes> servRes) {
		mServRes = servRes;
		this.notifyDataSetChanged();
	}

}
