/*
 * Shows the details of one franchisee, picked by the "spid" extra. onCreate reads that id, binds
 * views in initView, then initData posts a franchiseeDetail request with channel "1". mListener
 * parses the response into the text fields, the picture gallery and the service-item list, then
 * stretches the list's height to fit all its rows. ImageAdapter feeds the gallery, and
 * ServiceItemAdapter feeds the list.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.domain.ServiceItem;
import com.welvitor.zsmartcc.sc.domain.req.FranchiseeDetailReq;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeDetailResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.List;

public class LifeDetailActivity extends BaseActivity {

	private ImageView iv_icon;// logo
	private TextView tv_name;// 名称
	private RatingBar ratingBar;// 等级
	private TextView tv_tag;// 标签
	private TextView tv_location;// 地址
	private TextView tv_detail;// 简介
	private TextView tv_consume;// 平均消费
	private TextView tv_area;// 覆盖区域
	private ListView lv_service_item;
	private Gallery gallery;

	private ImageButton btn_back;

	private ServiceItemAdapter mAdapter;
	/**
	 * Holds the last parsed detail response; it is only set in onSuccess.
	 */
	private FranchiseeDetailResp mFranchiseeDetail;
	private String mSpId;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_detail_new);

		// getExtras() returns null when the intent has no extras, so the caller must always supply
		// "spid".
		mSpId = getIntent().getExtras().getString("spid");
		System.out.println(mSpId);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Views must be bound before the request is posted, because the response handler writes
		// straight into them.
		initView();

		// 初始化数据
		initData();
	}

	/**
	 * Only one request is posted, so requestType is not checked.
	 */
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String extra, int requestType) {
			// A parse failure or missing field is printed and swallowed. Fields set before the
			// failure keep their values, and the rest stay empty.
			try {
				mFranchiseeDetail = JSON.parseObject(response,
						FranchiseeDetailResp.class);
				ImageLoader.getInstance().displayImage(
						mFranchiseeDetail.getLogo(), iv_icon);
				tv_name.setText(mFranchiseeDetail.getName());
				ratingBar.setRating(Float.valueOf(mFranchiseeDetail.getLevel()));
				tv_tag.setText(mFranchiseeDetail.getTag());
				tv_location.setText(mFranchiseeDetail.getLocation());
				tv_detail.setText(mFranchiseeDetail.getComments());
				tv_consume.setText(mFranchiseeDetail.getConsumLevel());
				tv_area.setText(mFranchiseeDetail.getServiceArea());
				List<String> imgs = mFranchiseeDetail.getPics();
				// The gallery gets an adapter only when there are pictures, which also keeps
				// ImageAdapter away from a null list.
				if (imgs != null && imgs.size() > 0) {
					ImageAdapter adapter = new ImageAdapter(
							LifeDetailActivity.this, imgs);
					gallery.setAdapter(adapter);
				}
				mAdapter = new ServiceItemAdapter(LifeDetailActivity.this,
						mFranchiseeDetail.getServiceItems());
				lv_service_item.setAdapter(mAdapter);
				// Has to run after setAdapter, because the height is measured through the adapter.
				setListViewHeightBasedOnChildren(lv_service_item);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onRequest() {

		}

		// Errors are ignored, so a failed load leaves the detail views unfilled.
		@Override
		public void onError(String response, String extra, int requestType) {

		}
	};

	private void initData() {

		FranchiseeDetailReq req = new FranchiseeDetailReq();
		req.setFranchiseeId(mSpId);
		req.setChannel("1");
		System.out.println(JSON.toJSONString(req));
		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "convenience/franchiseeDetail",
				JSON.toJSONString(req), mListener, 0);
	}

	private void initView() {

		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_name = (TextView) findViewById(R.id.tv_name);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		tv_tag = (TextView) findViewById(R.id.tv_tag);
		tv_location = (TextView) findViewById(R.id.tv_location);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_consume = (TextView) findViewById(R.id.tv_consume);
		tv_area = (TextView) findViewById(R.id.tv_area);

		lv_service_item = (ListView) findViewById(R.id.lv_service_item);
		gallery = (Gallery) findViewById(R.id.gallery);
	}

	/**
	 * Creates a new ImageView for every position without reusing convertView, and FIT_XY stretches
	 * each picture to fill the cell.
	 */
	class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private List<String> mImgs;

		public ImageAdapter(Context context, List<String> imgs) {
			this.mContext = context;
			this.mImgs = imgs;
		}

		@Override
		public int getCount() {
			return mImgs.size();
		}

		@Override
		public Object getItem(int position) {
			return mImgs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(mImgs.get(position),
					imageView);
			return imageView;
		}
	}

	/**
	 * Binds each ServiceItem to an item_service row, with the same tag-held ViewHolder reuse as
	 * the list adapter.
	 */
	class ServiceItemAdapter extends BaseAdapter {

		private Context mContext;
		private List<ServiceItem> mServiceItems;

		public ServiceItemAdapter(Context context,
				List<ServiceItem> serviceItems) {
			this.mContext = context;
			this.mServiceItems = serviceItems;
		}

		@Override
		public int getCount() {
			// A missing list gives zero rows, so the ListView stays empty instead of failing.
			return mServiceItems == null ? 0 : mServiceItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mServiceItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_service, null);
				holder.tv_intro = (TextView) convertView
						.findViewById(R.id.tv_intro);
				holder.tv_name = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_price);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_intro.setText(mServiceItems.get(position).getComments());
			holder.tv_name.setText(mServiceItems.get(position).getName());
			// The price is followed by "￥", so a price of 30 shows as "30￥".
			holder.tv_price.setText(mServiceItems.get(position).getPrice()
					+ "￥");
			return convertView;
		}

		class ViewHolder {
			public TextView tv_name;
			public TextView tv_price;
			public TextView tv_intro;
		}
	}

	/**
	 * Makes the ListView tall enough to show every row at once. Each row is measured, the heights
	 * are summed, and a divider is added between rows. Three rows of 80 px with 2 px dividers give
	 * 240 + 2 × 2 = 244. The params are also cast to MarginLayoutParams to set margins of 10 on
	 * every side.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			View listItem;
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				// Each row view is built fresh, with a null convertView, only so it can be
				// measured.
				listItem = listAdapter.getView(i, null, listView);
				// A MeasureSpec of 0 means UNSPECIFIED, so each row reports its natural height.
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// There is one fewer divider than rows, hence count - 1.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			listView.setLayoutParams(params);
		}
	}

}
