/*
 * Shows the details of one convenience-service order. The order id arrives as the "orderId" intent
 * extra. initData posts it in a key/value map, and the listener fills seven text views from the
 * detail object of the parsed reply. If the activity is reused with a new intent carrying a
 * non-empty id, the same request runs again and overwrites the views. The progress dialog is shown
 * in the listener's onRequest callback and dismissed on success or error.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.ServiceOrderDetailDto;
import com.welvitor.zsmartcc.sc.domain.resp.ServiceOrderDetailResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 便民服务详情
 */
public class ServiceOrderDetailActivity extends BaseActivity {

	private TextView mTV_detail_number;
	private TextView mTV_detail_name;
	private TextView mTV_detail_privce;
	private TextView mTV_detail_date;
	private TextView mTV_detail_username;
	private TextView mTV_detail_userphone;
	private TextView mTV_detail_useraddress;

	private CustomProgressDialog mProgressDialog;

	/**
	 * Set from the launch intent and replaced by onNewIntent; initData reads it each time it is
	 * called.
	 */
	private String mOrderId;

	private ImageButton mBtn_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceorder_detail);
		
		// Read with getExtras().getString, so the launching screen must put the id in as a String
		// extra.
		mOrderId = getIntent().getExtras().getString("orderId");
		System.out.println("订单详情id:["+mOrderId+"]");
		mBtn_back = (ImageButton)this.findViewById(R.id.btn_back);
		mBtn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ServiceOrderDetailActivity.this.finish();
			}
		});
		mTV_detail_number = (TextView)this.findViewById(R.id.tv_serviceorder_detail_number);
		mTV_detail_name = (TextView)this.findViewById(R.id.tv_serviceorder_detail_name);
		mTV_detail_privce = (TextView)this.findViewById(R.id.tv_serviceorder_detail_price);
		mTV_detail_date = (TextView)this.findViewById(R.id.tv_serviceorder_detail_date);
		mTV_detail_username = (TextView)this.findViewById(R.id.tv_serviceorder_detail_username);
		mTV_detail_userphone = (TextView)this.findViewById(R.id.tv_serviceorder_detail_userphone);
		mTV_detail_useraddress = (TextView)this.findViewById(R.id.tv_serviceorder_detail_useraddress);
		
		mProgressDialog = CustomProgressDialog.createDialog(ServiceOrderDetailActivity.this);
		
		initData();
	}

	private void initData(){
		String url = Config.BASE_URL+"convenience/serviceOrderDetail";
		Map<String,String> map = new HashMap<String,String>();
		map.put("orderId", mOrderId);
		// Action id 0 is the only one the listener acts on. Unlike the other screens, the body
		// here is a key/value map rather than a JSON string.
		mLoadController = RequestManager.getInstance().post(url, map, mListener, 0);
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			// Dismissed before any checks, so every outcome below leaves the dialog closed.
			mProgressDialog.dismiss();
			if(actionId==0){
				if(TextUtils.isEmpty(response)){
					Toast.makeText(ServiceOrderDetailActivity.this, "服务器返回为空!", Toast.LENGTH_SHORT).show();
				}else{
					try{
						ServiceOrderDetailResp detailResp = JSON.parseObject(response, ServiceOrderDetailResp.class);
						if(detailResp==null){
							Toast.makeText(ServiceOrderDetailActivity.this, "服务器返回数据解析失败!", Toast.LENGTH_SHORT).show();
						}else{
							ServiceOrderDetailDto detail = detailResp.getDetail();
							// A reply without a detail object leaves the views unchanged and shows
							// no message.
							if(detail!=null){
								mTV_detail_number.setText(detail.getOrderNbr());
								mTV_detail_name.setText(detail.getServiceName());
								// Prefixed with a yuan sign; through string concatenation a null
								// price shows as the text "null" after the sign.
								mTV_detail_privce.setText("￥"+detail.getPrice());
								mTV_detail_date.setText(detail.getCreateDate());
								mTV_detail_username.setText(detail.getUserName());
								mTV_detail_userphone.setText(detail.getPhone());
								mTV_detail_useraddress.setText(detail.getAddress());
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		@Override
		public void onRequest() {
			mProgressDialog.show();
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			mProgressDialog.dismiss();
			Toast.makeText(ServiceOrderDetailActivity.this, "连接服务器失败!", Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// mOrderId is replaced even when the new extra is empty, but a request is made only for a
		// non-empty id, so an intent without a usable id leaves the current order on screen.
		if(intent!=null){
			mOrderId = intent.getStringExtra("orderId");
			if(!TextUtils.isEmpty(mOrderId)){
				initData();
			}
		}
	}
}
