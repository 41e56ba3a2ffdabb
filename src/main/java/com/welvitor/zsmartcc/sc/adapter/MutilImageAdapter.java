/*
 * Backs a picture-picking grid where position 0 is a camera tile without a checkbox and every
 * later tile shows a thumbnail with a checkbox tied to its ImageItem.isSelected. The constructor
 * counts the items already selected and treats the rest of the given total as camera pictures.
 * Each checkbox click updates selectedTotal and the item, keeps the combined count at nine or
 * below and reports the sum through TextCallback. setTextCallback must be called before any click,
 * because onClick calls the callback directly.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ImageItem;
import com.welvitor.zsmartcc.utils.ImageUtil;

import java.util.List;

/**
 * 多张图片上传的适配器
 */

public class MutilImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList;
	private TextCallback textCallback;
	/**
	 * The sum selectedTotal + cameraTotal is the figure that the limit and the callback use.
	 */
	private int selectedTotal, cameraTotal;// 选中的图片总数
	public MutilImageAdapter(Context context, List<ImageItem> datas, int total) {
		selectedTotal = 0;
		cameraTotal = 0;
		textCallback = null;
		this.mContext = context;
		this.mDataList = datas;
		for (int i = 0; i < mDataList.size(); i++) {
			if (mDataList.get(i).isSelected) {
				selectedTotal++;
			}
		}
		// Example: a total of 5 with 2 items already selected gives cameraTotal 3, so the sum is 5
		// and four more checks are allowed before the limit of 9.
		cameraTotal = total - selectedTotal;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;

		if (convertView == null) {
			convertView = View
					.inflate(mContext, R.layout.grid_mutil_image_item, null);
			mHolder = new ViewHolder();
			mHolder.imageIv = (ImageView) convertView
					.findViewById(R.id.gv_mutil_image);
			mHolder.imgChk = (CheckBox) convertView
					.findViewById(R.id.gv_image_chk);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}

		final ImageItem item = mDataList.get(position);
		// The camera tile's checkbox is set INVISIBLE, so it keeps its layout space but cannot be
		// seen or clicked.
		if (position == 0) {
			mHolder.imageIv.setImageResource(R.drawable.photo_camera);
			mHolder.imgChk.setVisibility(View.INVISIBLE);
		} else {
			// ImageUtil.displayBmp receives both the thumbnail path and the source path.
			ImageUtil.getInstance(mContext).displayBmp(mHolder.imageIv,
					item.thumbnailPath, item.sourcePath);
			mHolder.imgChk.setVisibility(View.VISIBLE);
			// This restores the check state from the item, because a recycled checkbox may still
			// show another row's state.
			mHolder.imgChk.setChecked(item.isSelected);
		}

		// The listener is replaced on every bind, so position always matches the item the row
		// currently shows.
		mHolder.imgChk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean checked = ((CheckBox) v).isChecked();
				if (checked) {
					// At most 9 pictures, the camera ones counted in. A tenth check is undone
					// and a toast is shown.
					if (selectedTotal + cameraTotal + 1 > 9) {
						Toast.makeText(mContext, "最多选择9张图片", Toast.LENGTH_SHORT)
								.show();
						((CheckBox) v).setChecked(false);
					} else {
						selectedTotal++;
						mDataList.get(position).isSelected = true;
					}
				} else {
					selectedTotal--;
					mDataList.get(position).isSelected = false;
				}
				// The callback runs after every click, including a rejected one, and in that case
				// it reports the unchanged sum.
				textCallback.onListen(selectedTotal + cameraTotal);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		public ImageView imageIv;
		public CheckBox imgChk;
	}

	/**
	 * 改变ui中选择的图片数量
	 */
	public void setTextCallback(TextCallback listener) {
		textCallback = listener;
		// The current sum is reported at once, so the display is correct before any click.
		textCallback.onListen(selectedTotal + cameraTotal);
	}

	public interface TextCallback {
		public void onListen(int count);
	}
}
