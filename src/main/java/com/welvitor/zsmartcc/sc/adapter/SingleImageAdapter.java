/*
 * Image grid for picking a single picture. Cell 0 always shows the camera icon, whatever the data
 * list holds at index 0. Other cells show the item's image through ImageUtil from its thumbnail
 * and source paths. Cells fill the column width, and their height is a third of the screen width.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.utils.ImageUtil;

import java.util.List;

/**
 * 单选图片墙的适配器, 第 0 项为拍照
 */
public class SingleImageAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> mDataList;

	public SingleImageAdapter(Context context, List<ImageItem> datas) {
		mContext = context;
		mDataList = datas;
	}

	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are always ImageViews, because this adapter creates nothing else.
		ImageView iv = (ImageView) convertView;
		if (iv == null) {
			iv = new ImageView(mContext);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Height is the screen width divided by three, e.g. 1080 px wide gives 360 px cells.
			iv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					mContext.getResources().getDisplayMetrics().widthPixels / 3));
		}
		// getCount includes index 0, so the data list needs an entry there even though it is never
		// drawn.
		if (position == 0) {
			iv.setImageResource(R.drawable.photo_camera);
		} else {
			ImageItem item = mDataList.get(position);
			ImageUtil.getInstance(mContext).displayBmp(iv, item.thumbnailPath, item.sourcePath);
		}
		return iv;
	}
}
