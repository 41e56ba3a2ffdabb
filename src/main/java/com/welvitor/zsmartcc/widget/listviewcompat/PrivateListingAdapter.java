/*
 * Feeds a ListView with ServRes rows, each built from an inflated contact layout wrapped in a
 * SlideView and stacked under a letter header inside a vertical LinearLayout. The header is shown
 * only on the first row of each sort-letter group, found through the SectionIndexer methods.
 * Tapping a row's revealed delete area passes its position to the OnResRemoveListener, which does
 * the actual removal. When a SlideView reports sliding, the adapter collapses the row that was
 * open before it.
 */
package com.welvitor.zsmartcc.widget.listviewcompat;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.ServRes;
import com.welvitor.zsmartcc.utils.ScreenTools;
import com.welvitor.zsmartcc.widget.RoundedImageView;

import java.util.List;

public class PrivateListingAdapter extends BaseAdapter implements
		SlideView.OnSlideListener, SectionIndexer {

	private Context mContext;
	private LayoutInflater mInflater;

	private List<ServRes> mServRes;

	/**
	 * Row most recently reported as opened; it is shrunk when a different row slides.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	private OnResRemoveListener mRemoveListener;

	/**
	 * 资源移除监听接口
	 */
	public interface OnResRemoveListener {
		/**
		 * Receives the adapter position of the row whose delete area was clicked.
		 */
		void onResRemove(int position);
	}

	public PrivateListingAdapter(Context context, List<ServRes> data,
			OnResRemoveListener listener) {
		mContext = context;
		mServRes = data;
		mRemoveListener = listener;
		mInflater = LayoutInflater.from(context);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout's root layout params are not applied; the
			// view becomes the SlideView's content.
			View itemView = mInflater.inflate(R.layout.item_contact_new, null);
			holder.iv_head = (RoundedImageView) itemView
					.findViewById(R.id.iv_head);
			holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) itemView.findViewById(R.id.tv_type);
			holder.btn_add = (Button) itemView.findViewById(R.id.btn_add);

			holder.slideView = new SlideView(mContext);
			holder.slideView.setContentView(itemView);
			holder.deleteHolder = (ViewGroup) holder.slideView
					.findViewById(R.id.holder);
			holder.slideView.setOnSlideListener(this);

			holder.linearLayout = new LinearLayout(mContext);
			holder.linearLayout.setOrientation(LinearLayout.VERTICAL);
			int dpHeight = ScreenTools.instance(mContext).dip2px(30);
			int paddingVal = ScreenTools.instance(mContext).dip2px(20);
			holder.tv_letter = new TextView(mContext);
			holder.tv_letter.setText("A");
			holder.tv_letter.setBackgroundColor(Color.parseColor("#ebebeb"));
			holder.tv_letter.setTextAppearance(mContext,
					com.rey.material.R.style.Base_TextAppearance_AppCompat_Small);
			holder.tv_letter.setTextColor(Color.parseColor("#454545"));
			holder.tv_letter.setPadding(paddingVal, 0, 0, 0);
			holder.tv_letter.setGravity(Gravity.CENTER_VERTICAL);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, dpHeight);
			holder.tv_letter.setLayoutParams(params);

			holder.linearLayout.addView(holder.tv_letter);
			holder.linearLayout.addView(holder.slideView);

			// The tag sits on the outer LinearLayout because that is the view returned and later
			// passed back as convertView.
			holder.linearLayout.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row may have been left open, so it is collapsed before showing another item.
		holder.slideView.shrink();

		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageForEmptyUri(R.drawable.head)
				.showImageOnFail(R.drawable.head)
				.showImageOnLoading(R.drawable.head);
		ImageLoader.getInstance().displayImage(
				mServRes.get(position).getResLogo(), holder.iv_head,
				builder.build());
		holder.tv_name.setText(mServRes.get(position).getResName());
		holder.tv_type.setText(mServRes.get(position).getTypeName());
		int section = getSectionForPosition(position);
		// The header shows only on the first index carrying this letter; with sort letters A, A,
		// B, positions 0 and 2 show headers and position 1 hides it.
		if (position == getPositionForSection(section)) {
			holder.tv_letter.setVisibility(View.VISIBLE);
			holder.tv_letter.setText(mServRes.get(position).getSortLetter());
		} else {
			holder.tv_letter.setVisibility(View.GONE);
		}

		// Reattached on every bind because a recycled view now stands for a different position.
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mRemoveListener != null)
					mRemoveListener.onResRemove(position);
			}
		});

		return holder.linearLayout;
	}

	static class ViewHolder {
		public RoundedImageView iv_head;
		public TextView tv_name;
		public TextView tv_type;
		public Button btn_add;
		public ViewGroup deleteHolder;
		public SlideView slideView;

		public TextView tv_letter;
		public LinearLayout linearLayout;
	}

	@Override
	public void onSlide(View view, int status) {
		// Collapses the previously opened row only when a different view slid.
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// 2: the slide view has been opened
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mServRes.get(i).getSortLetter();
			char firstChar = sortStr.toUpperCase().charAt(0);
			// Compares the character code against the section index, which getSectionForPosition
			// derives from the same first letter.
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		// Returned when no item's first letter matches.
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section index is the character code of the first sort letter, so every item needs a
		// non-empty sort letter.
		return mServRes.get(position).getSortLetter().charAt(0);
	}

	/**
	 * Swaps in the caller's list reference and redraws all visible rows.
	 */
	public void updateDataSet(List<ServRes> servRes) {
		mServRes = servRes;
		this.notifyDataSetChanged();
	}
}
