/*
 * Shows at most mShowCounts FranchiseeGrade comments, two by default, each row with a head image,
 * user name, comment text and star rating; rows are recycled through a ViewHolder stored in the
 * view's tag.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeGrade;
import com.welvitor.zsmartcc.widget.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论条目数据适配器
 */
public class CommtentsItemAdaper extends BaseAdapter {

	private Context mCtxt;
	/**
	 * Starts empty, so a null list passed to the constructor yields zero rows instead of failing.
	 */
	private List<FranchiseeGrade>	mLstComments = new ArrayList<FranchiseeGrade>();
	
	private int mShowCounts = 2;

	public CommtentsItemAdaper(Context ctxt, List<FranchiseeGrade> lst) {
		this.mCtxt = ctxt;
		if (lst != null) {
			mLstComments = lst;
		}
	}

	/**
	 * 暴露接口，设置列表条目显示个数
	 * @param size
	 */
	public void setShowItemCounts(int size) {
		// Does not call notifyDataSetChanged, so a visible list uses the new cap only once it next
		// asks for its count.
		mShowCounts = size;
	}

	public int getShowItemCounts() {
		return mShowCounts;
	}
	
	@Override
	public int getCount() {
		// Caps the row count: with five comments and a cap of two it returns 2, and with one
		// comment it returns 1.
		return mLstComments.size() >= mShowCounts ? mShowCounts
				: mLstComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mLstComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated only when none is recycled; otherwise its holder is taken back
		// from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mCtxt).inflate(
					R.layout.item_comment_view, null);
			holder.mIVHeadIcon = (CustomImageView) convertView
					.findViewById(R.id.iv_head_icon);
			holder.mTVName = (TextView) convertView
					.findViewById(R.id.tv_user_name);
			holder.mRateBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar_user);
			holder.mTVCommtent = (TextView) convertView
					.findViewById(R.id.tv_comment);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A null entry leaves the row's views unbound.
		if (mLstComments.get(position) != null) {
			ImageLoader.getInstance().displayImage(mLstComments.get(position).getFacePic(), holder.mIVHeadIcon);
			holder.mTVName.setText(mLstComments.get(
					position).getUserName());
			holder.mTVCommtent.setText(mLstComments.get(
					position).getComments());
			
			try {
				// The level arrives as a string. If it is missing or cannot be parsed, the rating
				// bar shows no stars.
				holder.mRateBar.setRating(Float.parseFloat(mLstComments.get(position).getLevel()));//评论的星数
			} catch (NumberFormatException | NullPointerException e) {
				holder.mRateBar.setRating(0);
				e.printStackTrace();
			}
		}

		return convertView;
	}

	class ViewHolder {

		public CustomImageView mIVHeadIcon; // 头像
		public TextView mTVName; // 对应头像处名称，通常显示为用户名
		public TextView mTVCommtent; // 评论内容
		public RatingBar mRateBar; // 评星对应Bar
	}
}
