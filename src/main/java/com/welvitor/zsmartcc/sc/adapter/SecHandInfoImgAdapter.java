/*
 * Grid of image URLs for a second-hand item. The literal "empty_photo" entry shows the bundled
 * default drawable. Every other URL is loaded by ImageLoader, with the same drawable shown while
 * loading, for an empty URI and on failure, and decoded as RGB_565.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.R;

import java.util.List;

/**
 * 二手详情的图片; "empty_photo" 显示默认图
 */
public class SecHandInfoImgAdapter extends BaseAdapter {
	private Context mContext;

	private List<String> urls;

	public SecHandInfoImgAdapter(Context mContext, List<String> urls) {
		this.mContext = mContext;
		this.urls = urls;
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.photowall_item, null, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.scaleImg);
		String url = urls.get(position);
		// Calling equals on the literal sends a null URL to the ImageLoader branch, where it gets
		// the empty-URI drawable.
		if ("empty_photo".equals(url)) {
			iv.setImageResource(R.drawable.empty_photo);
		} else {
			// The options are rebuilt on every call; they are identical each time.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.empty_photo)
					.showImageForEmptyUri(R.drawable.empty_photo)
					.showImageOnFail(R.drawable.empty_photo)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoader.getInstance().displayImage(url, iv, options);
		}
		return convertView;
	}
}
