/*
 * Shows EventBrief items as rows with a picture, the content as title, the occurrence date, the
 * address and the type name. getView inflates item_evt_lv only when no recycled view is offered
 * and caches the child views in an EventViewHolder stored in the view tag. It sets every field
 * again on each call. The first picture is loaded asynchronously by the shared ImageLoader, with
 * empty_photo shown while loading, for an empty URL and on failure.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.R;
import com.welvitor.zsmartcc.sc.domain.resp.EventBrief;

import java.util.List;

public class EventAdapter extends BaseAdapter {

	private List<EventBrief> data;
	private Context mContext;

	public EventAdapter(Context mContext, List<EventBrief> data) {
		this.mContext = mContext;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, but getItem and getView assume a non-null list.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EventViewHolder eventHolder = null;

		if (convertView == null) {
			// The null root with attachToRoot false leaves attaching the row to the list itself.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_evt_lv, null, false);
			eventHolder = new EventViewHolder();
			eventHolder.imageView = (ImageView) convertView
					.findViewById(R.id.evt_iv);
			eventHolder.title = (TextView) convertView
					.findViewById(R.id.evt_title);
			eventHolder.createdDate = (TextView) convertView
					.findViewById(R.id.evt_created_date);
			eventHolder.address = (TextView) convertView
					.findViewById(R.id.evt_address);
			eventHolder.state = (TextView) convertView
					.findViewById(R.id.evt_state);

			convertView.setTag(eventHolder);
		} else {
			eventHolder = (EventViewHolder) convertView.getTag();
		}

		// Memory and disc caching let a row that scrolls back in reuse the loaded bitmap. RGB_565
		// stores two bytes per pixel instead of four and has no alpha.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		String url = data.get(position).getFirstPic();

		ImageLoader.getInstance()
				.displayImage(url, eventHolder.imageView, options);
		eventHolder.title.setText(data.get(position).getContent());
		eventHolder.createdDate.setText(data.get(position).getOccurDate());
		eventHolder.address.setText(data.get(position).getAddress());
		// The type name goes into the view held as state.
		eventHolder.state.setText(data.get(position).getTypeName());
		return convertView;
	}

	private class EventViewHolder {
		public ImageView imageView;
		public TextView title;
		public TextView createdDate;
		public TextView address;
		public TextView state;
	}

}
