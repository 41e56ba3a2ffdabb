/*
 * Shows one franchisee's details and user grades, found by the "spid" string extra. Every onResume
 * posts two JSON requests that share one listener, which tells them apart by action id 0 (detail)
 * and 1 (grade list). The handlers parse each response with fastjson and fill the header, tag
 * label, service item list and comment list. The parsed detail is kept in a field so that click
 * handlers can read it later. The location tap does nothing until that field is set, and the icon
 * tap is only wired up after a detail response has been handled.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.welvitor.zsmartcc.sc.adapter.CommtentsItemAdaper;
import com.welvitor.zsmartcc.sc.adapter.ServiceOrderItemAdapter;
import com.welvitor.zsmartcc.sc.domain.ServiceItem;
import com.welvitor.zsmartcc.sc.domain.req.FranchiseeDetailReq;
import com.welvitor.zsmartcc.sc.domain.req.FranchiseeGradeListReq;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeDetailResp;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeGrade;
import com.welvitor.zsmartcc.sc.domain.resp.FranchiseeGradeListResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.LoginUtil;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomInScrollListView;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class LifeDetailActivityNew extends BaseActivity {
	private ImageButton mBtn_back;
	private FrameLayout mFramelayoutIcon;
	private ImageView mImageViewIcon;
	private TextView mTextViewtvIconNums;
	private TextView mTextViewName;
	private RatingBar mRateBar;
	private TextView mTextViewComments;
	private TextView mTextViewLocation;
	private TextView mTextViewPhone;
	private LinearLayout mLayoutLabel;
	private CustomInScrollListView mListViewCommtents;
	private RelativeLayout rl_location;
	private TextView mTextViewCommentCounts;
	private CustomInScrollListView mListViewServiceOrders;
	private RelativeLayout mLayoutCommtent;
	private RelativeLayout rl_dial;
	private CustomProgressDialog mProgressDialog;

	/**
	 * Franchisee id from the launching intent; it is sent in both requests and passed on to the
	 * comment screens.
	 */
	private String mSpId;
	/**
	 * Stays null until the first detail response parses; the location click handler checks it for
	 * that reason.
	 */
	private FranchiseeDetailResp mFranchiseeDetail;
	private FranchiseeGradeListResp mGradeList;

	/**
	 * One listener for both requests; the action id given to each post decides which parser gets
	 * the response.
	 */
	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		public void onSuccess(String response, String url, int actionId) {
			// Ids other than 0 and 1 are ignored.
			if (actionId == 0)
				dealWithData(response);
			else if (actionId == 1)
				dealGradeListData(response);
		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String error, String url, int actionId) {
			 // Any failed request shows this message, so if both requests fail the user sees it
			 // twice.
			 Toast.makeText(LifeDetailActivityNew.this, "从服务器获取数据失败!",
					 Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_detail);
		mProgressDialog = CustomProgressDialog.createDialog(this);
		// 获得intent传递的spid
		mSpId = getIntent().getExtras().getString("spid");
		System.out.println(mSpId);
		mBtn_back = (ImageButton) findViewById(R.id.btn_back);
		mFramelayoutIcon = (FrameLayout) findViewById(R.id.frame_layout);
		mImageViewIcon = (ImageView) findViewById(R.id.iv_icon);
		mTextViewtvIconNums = (TextView) findViewById(R.id.tv_icon_nums);
		mTextViewName = (TextView) findViewById(R.id.tv_name);
		mRateBar = (RatingBar) findViewById(R.id.ratingBar);
		mTextViewComments = (TextView) findViewById(R.id.tv_introduce);
		mTextViewLocation = (TextView) findViewById(R.id.tv_location);
		mTextViewPhone = (TextView) findViewById(R.id.tv_phone);
		mLayoutLabel = (LinearLayout) findViewById(R.id.layout_label);
		mTextViewCommentCounts = (TextView) findViewById(R.id.tv_commentcounts);
		mLayoutCommtent = (RelativeLayout) findViewById(R.id.layout_commtents);
		mListViewCommtents = (CustomInScrollListView) findViewById(R.id.lv_commtents);
		mListViewServiceOrders = (CustomInScrollListView) findViewById(R.id.lv_serviceorder);
		rl_dial = (RelativeLayout) findViewById(R.id.rl_dial);
		rl_location=(RelativeLayout) findViewById(R.id.rl_location);
		rl_dial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String number = mTextViewPhone.getText().toString();
				// An empty phone field, for example before the detail has loaded, makes the tap do
				// nothing.
				if(!TextUtils.isEmpty(number)){
					// ACTION_DIAL only opens the dialer with the number filled in; it does not
					// place the call, and trim drops surrounding spaces.
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + number.trim()));
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			}
		});
		rl_location.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before the detail response arrives, taps here are ignored.
				if(mFranchiseeDetail!=null){
					Intent intent = new Intent(LifeDetailActivityNew.this, MapActivityNew.class);
					// The longitude and latitude are boxed as Double extras for the map screen to
					// read.
					intent.putExtra("longitude",Double.valueOf(mFranchiseeDetail.getLon()));
					intent.putExtra("latitude",Double.valueOf(mFranchiseeDetail.getLat()));

					intent.putExtra("name",mFranchiseeDetail.getName());
					startActivity(intent);
				}
			}
		});

		mBtn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mLayoutCommtent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comment screen opens only when validLogin returns true.
				boolean login = LoginUtil.validLogin(LifeDetailActivityNew.this);
				if (login) {
					Intent intent = new Intent();
					intent.putExtra("spid", mSpId);
					intent.setClass(LifeDetailActivityNew.this,
							CommentRemarkActivity.class);
					startActivity(intent);
				}
			}
		});
		// Unlike the comment layout above, the full comment list opens without a login check.
		mTextViewCommentCounts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("spid", mSpId);
				intent.setClass(LifeDetailActivityNew.this,
						CommentsListActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requesting here rather than in onCreate refreshes the data each time the screen comes
		// back, for example after the user posts a comment.
		initData();
	}

	private void initData() {
		FranchiseeDetailReq req = new FranchiseeDetailReq();
		req.setFranchiseeId(mSpId);
		req.setChannel("1");
		System.out.println(JSON.toJSONString(req));
		// The field is assigned again below, so after this method it holds the grade list
		// request's controller.
		mLoadController = RequestManager.getInstance().post(
				Config.BASE_URL + "convenience/franchiseeDetail",
				JSON.toJSONString(req), mListener, 0);

		FranchiseeGradeListReq reqGade = new FranchiseeGradeListReq();
		reqGade.setFranchiseeId(mSpId);
		// Only page 0 of the grades is requested; the count label still shows the server's total
		// row count.
		reqGade.setPageIndex(0);
		mLoadController = RequestManager.getInstance()
				.post(Config.BASE_URL + "convenience/franchiseeGradeList",
						JSON.toJSONString(reqGade), mListener, 1);
	}

	private void dealWithData(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				mFranchiseeDetail = JSON.parseObject(response,
						FranchiseeDetailResp.class);
				// Unlike the grade list, the detail is not checked for a result code; any object
				// that parses is shown.
				if (mFranchiseeDetail != null) {
					ImageLoader.getInstance().displayImage(
							mFranchiseeDetail.getLogo(), mImageViewIcon);
					mTextViewtvIconNums.setText(String.valueOf(mFranchiseeDetail
							.getPics().size()));
					mTextViewName.setText(mFranchiseeDetail.getName());
					// The level is converted to a float to set the star rating.
					mRateBar.setRating(Float.valueOf(mFranchiseeDetail.getLevel()));
					mTextViewComments.setText(mFranchiseeDetail.getComments());
					mTextViewPhone.setText(mFranchiseeDetail.getContactPhone());
					// 初始化商铺图标点击事件
					mFramelayoutIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With no pictures, tapping the icon does nothing.
							if (mFranchiseeDetail.getPics().size() > 0) {
								Intent intent = new Intent(
										LifeDetailActivityNew.this,
										ImagePagerActivity.class);
								intent.putStringArrayListExtra("image_urls",
										(ArrayList<String>) mFranchiseeDetail
												.getPics());

								String[] urls = mFranchiseeDetail.getPics()
										.toArray(
												new String[mFranchiseeDetail
														.getPics().size()]);
								// Same key as the list extra above, so this String array replaces
								// it and the pager receives an array.
								intent.putExtra("image_urls", urls);
								startActivity(intent);
							}
						}
					});

					mTextViewLocation.setText(mFranchiseeDetail.getLocation());

					// 商铺标签
					TextView tv = new TextView(this);
					LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					tv.setPadding(10, 2, 10, 2);
					tv.setLayoutParams(layout);
					tv.setTextSize(10);
					tv.setBackgroundResource(R.drawable.tv_label_background);
					tv.setTextColor(getResources().getColor(R.color.red));
					tv.setText(mFranchiseeDetail.getTag());
					// Clearing first keeps repeated onResume loads from stacking several tag
					// views.
					mLayoutLabel.removeAllViews();
					mLayoutLabel.addView(tv);

					// 初始化商铺项目
					List<ServiceItem> ls = mFranchiseeDetail.getServiceItems();
					// A new adapter is built on every load, so the list always shows the latest
					// service items.
					ServiceOrderItemAdapter serviceAdapter = new ServiceOrderItemAdapter(
							this, ls);
					mListViewServiceOrders.setAdapter(serviceAdapter);
				}
			} catch (Exception e) {
				// Any parse or field error is only printed, and the views keep whatever they
				// showed before.
				e.printStackTrace();
			}
		}
	}

	private void dealGradeListData(String response) {

		if (!TextUtils.isEmpty(response)) {
			try {
				mGradeList = JSON.parseObject(response,
						FranchiseeGradeListResp.class);

				// Only a result code of 0 updates the views; other codes leave the earlier
				// comments in place.
				if (mGradeList != null && mGradeList.getResult() == 0) {
					List<FranchiseeGrade> lst = mGradeList.getGrades();

					// The count comes from the row count, not from the size of the list, so a row
					// count of 37 shows (37) even if fewer grades arrived.
					mTextViewCommentCounts.setText("网友点评("
							+ mGradeList.getRowCount() + ")");

					CommtentsItemAdaper adapter = new CommtentsItemAdaper(this,
							lst);
					mListViewCommtents.setAdapter(adapter);

				}
			} catch (Exception e) {
				// Failures are only logged, and no error message is shown for this path.
				e.printStackTrace();
			}
		}
	}
}
