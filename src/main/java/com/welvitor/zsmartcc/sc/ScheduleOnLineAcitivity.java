/*
 * Android screen that collects a service booking (name, phone, address, date and time, optional
 * remark) and posts it to the server as JSON. onCreate wires the views: tapping the date field
 * opens a 24-hour date-time picker, and its listener writes the chosen time back into that field.
 * The confirm button checks the required fields, reads the stored login for the user ID, builds a
 * ServiceOrderReq and posts it with action id 0. The request listener shows the progress dialog
 * when the request starts, dismisses it on success or error, and closes the screen only when the
 * server's result code is 0.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.android.http.RequestManager.RequestListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.welvitor.zsmartcc.sc.domain.req.ServiceOrderReq;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.ServiceOrderResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ScheduleOnLineAcitivity extends FragmentActivity {

	private ImageButton mBtn_back;
	private EditText mET_username, mET_phone, mET_address, mET_remark;
	private TextView mTV_date;
	private Button mBtn_configmbook;
	private CustomProgressDialog mCustomProgressDialog;
	private String mServiceId;

	private LoadController mLoadController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_life_schedule);
		// The launching intent must carry a "serviceId" extra; the value is passed unchanged into
		// every order request built on this screen.
		mServiceId = getIntent().getExtras().getString("serviceId");
		System.out.println("服务项目ID: "+mServiceId);

		mBtn_back = (ImageButton) findViewById(R.id.btn_back);
		mBtn_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mET_username = (EditText) findViewById(R.id.et_service_username);
		mET_phone = (EditText) findViewById(R.id.et_service_phone);
		mET_address = (EditText) findViewById(R.id.et_service_useraddress);
		mTV_date = (TextView) findViewById(R.id.tv_service_booktime);
		// The date field is filled only through the picker, so its text is either empty or in the
		// picker listener's fixed format.
		mTV_date.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new SlideDateTimePicker.Builder(getSupportFragmentManager())
						.setListener(dateTimeListener)
						.setInitialDate(new Date())
						.setIs24HourTime(true)
						.build().show();
			}
		});
		mET_remark = (EditText) findViewById(R.id.et_service_userremark);

		mBtn_configmbook = (Button) findViewById(R.id.btn_confirmbook);
		mBtn_configmbook.setOnClickListener(mListener);

		// One dialog instance serves every request: onRequest shows it, and both onSuccess and
		// onError dismiss it.
		mCustomProgressDialog = CustomProgressDialog.createDialog(this);
	}
	
	private void initData(){
		String name = mET_username.getText().toString().trim();
		String phone = mET_phone.getText().toString().trim();
		String address = mET_address.getText().toString().trim();
		String date = mTV_date.getText().toString().trim();
	}

	private SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// The formatted text becomes the order's bespDate. For example, a pick of five past
			// two in the afternoon ends in "14:05:00" because of HH and the 24-hour picker.
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			mTV_date.setText(dateFormat.format(date));
		}

		// Cancelling leaves any earlier chosen date in place.
		@Override
		public void onDateTimeCancel() {

		}
	};

	private RequestListener mRequestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			mCustomProgressDialog.dismiss();
			// actionId 0 is the service order request
			if (actionId == 0) {
				// An empty body counts as a failure: a toast is shown and the screen stays open.
				if (TextUtils.isEmpty(response)) {
					Toast.makeText(ScheduleOnLineAcitivity.this, "服务器返回为空!", Toast.LENGTH_SHORT).show();
				} else {
					try {
						ServiceOrderResp result = JSON.parseObject(response,
								ServiceOrderResp.class);
						// Only result 0 closes the screen. Any other code shows a failure toast
						// and keeps the form filled, so the user can submit again.
						int res = result.getResult();
						if (res == 0) {
							Toast.makeText(ScheduleOnLineAcitivity.this, "成功下单!",
									Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(ScheduleOnLineAcitivity.this, "服务器返回失败!",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						// A body that can't be parsed is only logged. The dialog is already
						// dismissed, so the screen stays usable.
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onRequest() {
			mCustomProgressDialog.show();
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			mCustomProgressDialog.dismiss();
			System.out.println("服务器连接失败! "+errorMsg);
			Toast.makeText(ScheduleOnLineAcitivity.this, "服务器连接失败!", Toast.LENGTH_SHORT).show();
		}
	};

	private OnClickListener mListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Fields are trimmed, so input made only of spaces counts as empty in the check below.
			String name = mET_username.getText().toString().trim();
			String phone = mET_phone.getText().toString().trim();
			String address = mET_address.getText().toString().trim();
			String date = mTV_date.getText().toString().trim();
			String remark = mET_remark.getText().toString().trim();
			// The remark is optional. Name, phone, address and date must all be non-empty before
			// any request is built.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone)
					|| TextUtils.isEmpty(address) || TextUtils.isEmpty(date)) {
				Toast.makeText(ScheduleOnLineAcitivity.this, "必填项不能为空", Toast.LENGTH_SHORT)
						.show();
			} else {
				DataReference dr = new DataReference(
						ScheduleOnLineAcitivity.this);
				LoginResp login = dr.getUserInfo();
				// Without a stored login there is no user ID to send, so no request is made.
				if(login ==null){
					Toast.makeText(ScheduleOnLineAcitivity.this, "用户信息为空，需要重新登录!", Toast.LENGTH_SHORT)
					.show();
				}else{
					String userId =  login.getUserId();
					ServiceOrderReq request = new ServiceOrderReq();
					// Every order from this screen is sent with channel 1.
					request.setChannel(1);
					request.setServiceId(mServiceId);
					request.setUserId(userId);
					request.setUserName(name);
					request.setPhone(phone);
					request.setAddress(address);
					request.setBespDate(date);
					request.setComments(remark);
					System.out.println("在线预定: "+JSON.toJSONString(request));
					String url = Config.BASE_URL + "convenience/serviceOrder";
					// Action id 0 is the value onSuccess checks before it handles the response.
					mLoadController = RequestManager.getInstance().post(url,
							JSON.toJSONString(request), mRequestListener, 0);
				}
			}
		}
	};
}
