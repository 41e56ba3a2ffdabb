/*
 * Feeds a grid of the pictures chosen for a post, where the last list entry stands for the
 * add-picture slot rather than a picture. For every other position, getView decodes the item's
 * sourcePath through ImageUtil.compressImg and shows the bitmap. The last position shows the add
 * icon. Callers must keep that trailing entry in the list.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.utils.ImageUtil;

import java.io.IOException;
import java.util.List;

/**
 * 话题图片发布的适配器
 */

public class ImagePubGvAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> selectedImages;

	public ImagePubGvAdapter(Context context, List<ImageItem> images) {
		this.mContext = context;
		this.selectedImages = images;
	}

	@Override
	public int getCount() {
		// The count includes the trailing add entry.
		return selectedImages.size();
	}

	@Override
	public Object getItem(int position) {
		return selectedImages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_image_pub_gv,
					null);
			mHolder = new ViewHolder();
			mHolder.imageIv = (ImageView) convertView
					.findViewById(R.id.item_image_pub);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell may have been the hidden add slot.
		mHolder.imageIv.setVisibility(View.VISIBLE);
		// Example: three pictures plus the add entry give size 4, so position 3 shows the add
		// icon. If the last position is 9, nine pictures already fill positions 0 to 8, and the
		// add slot is hidden.
		if (position == selectedImages.size() - 1) {
			Log.i("publish", "publish  end" + position);
			mHolder.imageIv.setImageResource(R.drawable.icon_addpic_unfocused);
			if (position == 9) {
				mHolder.imageIv.setVisibility(View.GONE);
			}
		} else {
			Log.i("publish", "position" + position);
			ImageItem item = selectedImages.get(position);
			try {
				// The decode runs on the calling thread at each bind; on IOException only the
				// stack trace is printed.
				mHolder.imageIv.setImageBitmap(ImageUtil.getInstance(mContext)
						.compressImg(item.sourcePath, true));
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageIv;
	}
}
