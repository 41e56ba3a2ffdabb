/*
 * Shows one carpool post's details, lets the user dial its contact number, and lets the post's
 * owner delete it. onCreate reads the shareId extra, binds the views and posts the detail request
 * with action id 0. The shared listener fills the views from that reply, or handles the delete
 * reply for action id 1. The delete button is made visible only when the logged-in user's id
 * equals the post's userId, and a successful delete closes the screen.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.domain.req.CarpoolInfoReq;
import com.welvitor.zsmartcc.sc.domain.req.DeleteShareCarReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.CarpoolItem;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

/**
 * 拼车信息详情页
 * 
 */
public class CarpoolInfoActivity extends BaseActivity {

	private ImageButton backBtn;

	private ImageButton sexIv;

	private TextView startPointTv;

	private TextView endPointTv;

	private TextView startTimeTv;

	private TextView midWayTv;

	private TextView contactTv;

	private TextView typeName;

	private TextView commentTv;

	private Button callBtn;
	private Button btn_delete;
	private TextView createDateTv;

	/**
	 * Taken from the "shareId" extra that the list screen passes, and sent in both the detail
	 * request and the delete request.
	 */
	private String shareId;
	/**
	 * Read once in onCreate; when it is null the detail reply hides the delete button.
	 */
	private LoginResp mUserInfo;

	private RequestListener requestListener = new RequestListener() {

		@Override
		public void onRequest() {

		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			if (actionId == 0) {
				// The detail reply is parsed straight into a CarpoolItem, which carries the result
				// code and message along with the post's fields.
				CarpoolItem carpool = JSON.parseObject(response,
						CarpoolItem.class);
				if (carpool.getResult() == 0) {
					if (carpool.getSex().contains("男")) {
						sexIv.setBackgroundResource(R.drawable.male);
					} else {
						sexIv.setBackgroundResource(R.drawable.female);
					}
					// Each text field is written only when the reply has a non-empty value, so
					// otherwise the layout's own text stays.
					if (!TextUtils.isEmpty(carpool.getContactPerson())) {
						contactTv.setText(carpool.getContactPerson());
					}
					// createDateTv is never bound to a view in this layout
					if (createDateTv != null && !TextUtils.isEmpty(carpool.getCreateDate())) {
						createDateTv.setText(carpool.getCreateDate());
					}
					if (!TextUtils.isEmpty(carpool.getStartPoint())) {
						startPointTv.setText(carpool.getStartPoint());
					}
					if (!TextUtils.isEmpty(carpool.getEndpoint())) {
						endPointTv.setText(carpool.getEndpoint());
					}
					if (!TextUtils.isEmpty(carpool.getMidWay())) {
						midWayTv.setText(carpool.getMidWay());
					}
					if (!TextUtils.isEmpty(carpool.getStartDate())) {
						startTimeTv.setText(carpool.getStartDate());
					}
					if (!TextUtils.isEmpty(carpool.getComments())) {
						commentTv.setText(carpool.getComments());
					}
					// Any type other than "P" falls to the second branch.
					if (carpool.getType().equals("P")) {
						typeName.setBackgroundResource(R.drawable.icon_sale);
						typeName.setText("找车主");
					} else {
						typeName.setBackgroundResource(R.drawable.icon_buy);
						typeName.setText("找乘客");
					}

					// The number is kept only as the button's text, and the call handler reads it
					// back from there.
					callBtn.setText(carpool.getMobile());
					// 当前人是发起者
					if (mUserInfo != null && mUserInfo.getUserId().equals(carpool.getUserId())) {
						btn_delete.setVisibility(View.VISIBLE);
					} else {
						btn_delete.setVisibility(View.GONE);
					}

				} else {
					Toast.makeText(CarpoolInfoActivity.this,
							carpool.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			} else if (actionId == 1) {
				BaseResp baseResp;
				// Closes the progress dialog that the delete click opened, before the reply is
				// parsed.
				cancelNetProgressDialog();
				baseResp = JSON.parseObject(response, BaseResp.class);
				// 返回是否成功
				if (baseResp.getResult() == 0) {
					Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
					finish();
					
				} else {
					Toast.makeText(getApplicationContext(), baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}

		@Override
		public void onError(String arg0, String arg1, int actionId) {
			// Only the delete request opens a progress dialog, so only it has one to close here.
			if(actionId == 1){
				cancelNetProgressDialog();
			}
			Toast.makeText(CarpoolInfoActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_carpool_info);
		
		mUserInfo = getDataReference().getUserInfo();
		Intent intent = getIntent();
		shareId = intent.getStringExtra("shareId");

		backBtn = (ImageButton) findViewById(R.id.carpool_info_back_btn);
		backBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		startPointTv = (TextView) findViewById(R.id.carpool_start_point);
		endPointTv = (TextView) findViewById(R.id.carpool_end_point);
		startTimeTv = (TextView) findViewById(R.id.carpool_start_time);
		midWayTv = (TextView) findViewById(R.id.carpool_mid_way);
		contactTv = (TextView) findViewById(R.id.carpool_username);
		sexIv = (ImageButton) findViewById(R.id.carpool_sex);
		typeName = (TextView) findViewById(R.id.carpool_type_name);
		commentTv = (TextView) findViewById(R.id.carpool_comment);
		callBtn = (Button) findViewById(R.id.call_btn);
		btn_delete = (Button) findViewById(R.id.btn_delete);

		callBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Until the detail response arrives, this holds whatever text the layout gives the
				// button. ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				String mobile = callBtn.getText().toString();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_DIAL);
				intent.setData(Uri
						.parse("tel:" + mobile));
				startActivity(intent);
			}
		});
		
		btn_delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DeleteShareCarReq deleteShareCarReq = new DeleteShareCarReq();
				deleteShareCarReq.setChannel("1");
				deleteShareCarReq.setShareId(shareId);
				deleteShareCarReq.setUserId(mUserInfo.getUserId());
				
				// The dialog is closed in onSuccess or onError once the reply for action id 1
				// arrives.
				showNetProgressDialog();
				mLoadController = RequestManager.getInstance().post(
						Config.BASE_URL + "sharecar/deleteShareCar",
						JSON.toJSONString(deleteShareCarReq),
						requestListener, 1);
				
				
			}
		});

		// The detail is requested once, at creation, with action id 0; it is not requested again
		// when the screen resumes.
		String url = Config.BASE_URL + "sharecar/carDetail";
		CarpoolInfoReq carpoolInfoReq = new CarpoolInfoReq();
		carpoolInfoReq.setShareId(shareId);
		mLoadController = RequestManager.getInstance().post(url,
				JSON.toJSONString(carpoolInfoReq), requestListener,0);

	}

}
