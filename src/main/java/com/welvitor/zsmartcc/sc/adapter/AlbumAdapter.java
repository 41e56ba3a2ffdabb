/*
 * Adapts a list of ImageBucket albums, one item_album row per album. The list is held by
 * reference, so changes made to it appear after notifyDataSetChanged. Thumbnails are loaded
 * through ImageUtil from each album's first image.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ImageBucket;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.utils.ImageUtil;

import java.util.List;

/**
 * 相册列表: 封面, 相册名和图片数, 选中的相册打勾
 */
public class AlbumAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageBucket> mAlbums;

	public AlbumAdapter(Context context, List<ImageBucket> albums) {
		mContext = context;
		mAlbums = albums;
	}

	@Override
	public int getCount() {
		return mAlbums.size();
	}

	@Override
	public Object getItem(int position) {
		return mAlbums.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then reused by the list view.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_album, null);
		}
		ImageBucket bucket = mAlbums.get(position);
		// The first image is the album cover; an album with no images sets no cover.
		if (!bucket.imageList.isEmpty()) {
			ImageItem cover = bucket.imageList.get(0);
			ImageUtil.getInstance(mContext).displayBmp((ImageView) convertView.findViewById(R.id.iv_album_cover),
					cover.thumbnailPath, cover.sourcePath);
		}
		((TextView) convertView.findViewById(R.id.tv_album_name)).setText(bucket.bucketName + " (" + bucket.count + ")");
		// INVISIBLE rather than GONE keeps the check mark's space, so every row has the same
		// layout.
		convertView.findViewById(R.id.iv_album_selected).setVisibility(bucket.isSelected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
