/*
 * Shows people as rows with a rounded photo and a name, each row backed by a map read with the
 * keys "photo" and "name". getView reuses rows through a PhotoLvHolder kept in the view tag. A
 * photo value starting with "http" is loaded by the shared ImageLoader; any other value gets the
 * head drawable set directly.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.R;

import java.util.List;
import java.util.Map;

public class PhotoAdapter extends BaseAdapter {

	private List<Map<String, Object>> mList;
	private Context mContext;

	
	public PhotoAdapter(List<Map<String, Object>> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}


	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list returns null here, but a position out of range still throws.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoLvHolder photoHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.photo_list_item, null, false);
			photoHolder = new PhotoLvHolder();
			
			photoHolder.photo = (RoundedImageView) convertView
					.findViewById(R.id.photo_iv);
			photoHolder.name = (TextView) convertView
					.findViewById(R.id.name_tv);
			convertView.setTag(photoHolder);
		} else {
			photoHolder = (PhotoLvHolder) convertView.getTag();
		}
		
		// Both keys must be present with non-null values, because toString is called on them.
		String uri = mList.get(position).get("photo").toString();
		Log.i("head photo uri", "head photo"+uri);
		// Only URIs starting with "http" are handed to the image loader. Any other value shows the
		// default head, also on a recycled view that held another photo.
		if(uri.startsWith("http")){
			// The head drawable covers the loading state, an empty URI and a failed load.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.head).showImageOnFail(R.drawable.head)
			.showImageOnLoading(R.drawable.head).build();
			ImageLoader.getInstance().displayImage(uri, photoHolder.photo, options);
		} else {
			// Cancelling first stops a load still running for this view's previous row from
			// replacing the default head when that load finishes.
			ImageLoader.getInstance().cancelDisplayTask(photoHolder.photo);
			photoHolder.photo.setImageResource(R.drawable.head);
		}
		
		photoHolder.name.setText(mList.get(position).get("name").toString());
		
		return convertView;
	}

	private class PhotoLvHolder {
		public RoundedImageView photo;
		public TextView name;
	}

}
