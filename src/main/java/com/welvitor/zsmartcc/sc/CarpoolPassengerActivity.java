/*
 * Lets a passenger fill in a carpool request and publish it to the server as JSON. It follows the
 * same flow as the owner form. onCreate wires a date-time picker into the start-time TextView and
 * an action sheet that puts the sex name in the text and its key in the tag. The publish handler
 * validates the fields, builds a CarpoolPassReq that includes a seat count, and posts it to a
 * passenger endpoint. requestListener shows and hides the progress dialog and closes the screen on
 * success, while onDestroy cancels the pending request.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.welvitor.zsmartcc.sc.domain.req.CarpoolPassReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.ValidateHelper;
import com.welvitor.zsmartcc.widget.ActionSheetDialog;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拼车乘客
 * 
 */
public class CarpoolPassengerActivity extends FragmentActivity {

	private ImageButton passengerBackBtn;

	private EditText startPointEt;
	private EditText endPointEt;
	private TextView startTimeTv;
	private EditText contactEt;
	private EditText mobileEt;
	/**
	 * Its text is the shown name, used only for the required-field check; its tag holds the option
	 * key sent in the request.
	 */
	private TextView sexTv;
	/**
	 * Seat count is required but only checked for being non-blank; it is sent as typed text.
	 */
	private EditText seatNumEt;
	private EditText commentEt;
	private TextView carpoolPubBtn;

	/**
	 * Shown by requestListener.onRequest, cancelled by onSuccess and onError, and dismissed in
	 * onDestroy.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Keeps the latest publish request for cancellation in onDestroy; each tap overwrites it.
	 */
	private LoadController mLoadController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_passenger_new);

		// Created first in onCreate, because every requestListener callback and onDestroy use it
		// without a null check.
		progressDialog = CustomProgressDialog.createDialog(this);

		passengerBackBtn = (ImageButton) findViewById(R.id.carpool_passenger_back_btn);
		passengerBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		startPointEt = (EditText) findViewById(R.id.carpool_start_point);
		endPointEt = (EditText) findViewById(R.id.carpool_end_point);

		startTimeTv = (TextView) findViewById(R.id.carpool_start_time);
		startTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens at the current moment in 24-hour mode; dateTimeListener writes the picked
				// value into startTimeTv.
				SlideDateTimePicker picker = new SlideDateTimePicker.Builder(
						CarpoolPassengerActivity.this
								.getSupportFragmentManager())
						.setListener(dateTimeListener)
						.setInitialDate(new Date()).setIs24HourTime(true)
						.build();
				picker.show();
			}
		});
		contactEt = (EditText) findViewById(R.id.carpool_contact);
		mobileEt = (EditText) findViewById(R.id.carpool_mobile);
		seatNumEt = (EditText) findViewById(R.id.carpool_seat_num);

		sexTv = (TextView) findViewById(R.id.carpool_sex);
		sexTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The sheet lists Config.sex and ignores back presses and outside touches, so only
				// a choice closes it.
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						CarpoolPassengerActivity.this)
						.builder()
						.setTitle("请选择操作")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.addSheetItems(Config.sex, ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(ActionSheetDialog.SheetItem item) {
										sexTv.setText(item.name);
										// The key kept here is what the request sends as sex.
										sexTv.setTag(item.key);
									}
								});
				actionSheetDialog.show();
			}
		});
		commentEt = (EditText) findViewById(R.id.carpool_comment);

		carpoolPubBtn = (TextView) findViewById(R.id.carpool_pub_btn);
		carpoolPubBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Ids come from stored user info at each tap, so they reflect the currently saved
				// user.
				String ccId = new DataReference(getApplicationContext())
						.getUserInfo().getCcId();
				String userId = new DataReference(getApplicationContext())
						.getUserInfo().getUserId();
				String startPoint = startPointEt.getText().toString();
				String endpoint = endPointEt.getText().toString();
				String startDate = startTimeTv.getText().toString();
				String contact = contactEt.getText().toString();
				String mobile = mobileEt.getText().toString();
				String sex = sexTv.getText().toString();
				String seatsNum = seatNumEt.getText().toString();
				String comment = commentEt.getText().toString();
				// Everything but the comment must be non-blank after trimming; whitespace-only
				// input counts as missing.
				if (!TextUtils.isEmpty(startPoint.trim())
						&& !TextUtils.isEmpty(endpoint.trim())
						&& !TextUtils.isEmpty(startDate.trim())
						&& !TextUtils.isEmpty(contact.trim())
						&& !TextUtils.isEmpty(mobile.trim())
						&& !TextUtils.isEmpty(sex.trim())
						&& !TextUtils.isEmpty(seatsNum.trim())) {

					// Trimmed lengths must be 2 to 8: "  ab  " passes while "abcdefghi" (9) fails.
					// Only the first failing check, in order start, end, phone, shows its toast.
					if (startPoint.trim().length() < 2
							|| startPoint.trim().length() > 8) {
						Toast.makeText(CarpoolPassengerActivity.this,
								"输入起点字数需要在2-8个之间", Toast.LENGTH_SHORT)
								.show();
					} else if (endpoint.trim().length() < 2
							|| endpoint.trim().length() > 8) {
						Toast.makeText(CarpoolPassengerActivity.this,
								"输入终点字数需要在2-8个之间", Toast.LENGTH_SHORT)
								.show();
					} else if (!ValidateHelper.isPhone(mobile)) {
						Toast.makeText(CarpoolPassengerActivity.this,
								"手机号码不合法", Toast.LENGTH_SHORT).show();
					} else {

						CarpoolPassReq addCarpool = new CarpoolPassReq();
						addCarpool.setCcId(ccId);
						addCarpool.setUserId(userId);
						addCarpool.setStartPoint(startPoint);
						addCarpool.setEndpoint(endpoint);
						addCarpool.setStartDate(startDate);
						addCarpool.setContactPerson(contact);
						addCarpool.setMobile(mobile);
						// The sex key is read from the tag as a string, not from the displayed
						// text.
						addCarpool.setSex(sexTv.getTag().toString());
						addCarpool.setSeatsNum(seatsNum);
						addCarpool.setComments(comment);

						Log.i("share car", JSON.toJSONString(addCarpool));
						String url = Config.BASE_URL + "sharecar/addpassenger";

						// The outcome arrives through requestListener; the controller is kept so
						// onDestroy can cancel it.
						mLoadController = RequestManager.getInstance().post(
								url, JSON.toJSONString(addCarpool),
								requestListener, 0);

					}

				} else {
					Toast.makeText(CarpoolPassengerActivity.this,
							"除了补充说明外，其他选项为必填项!", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	@Override
	protected void onDestroy() {
		// A publish still waiting for its reply is cancelled, so its callbacks never reach this
		// closed screen and its dialog.
		if (mLoadController != null) {
			mLoadController.cancel();
		}
		// Dismissed so the dialog does not outlive the activity's window.
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * 显示时间对话框时间处理
	 */
	private SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// Formatted to the minute with a 24-hour clock; this text is sent unchanged as
			// startDate.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			startTimeTv.setText(simpleDateFormat.format(date));
		}

		@Override
		public void onDateTimeCancel() {
		}
	};

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			Log.i("share car", response);
			// Hidden before parsing, so it closes on every reply.
			progressDialog.cancel();

			BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
			// Result 0 means success: toast and close. Any other code shows the server's resultMsg
			// and keeps the form for another try.
			if (baseResp.getResult() == 0) {
				Toast.makeText(CarpoolPassengerActivity.this, "拼车发布成功",
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(CarpoolPassengerActivity.this,
						baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			progressDialog.cancel();
			// The library's errorMsg is dropped in favour of one generic message.
			Toast.makeText(CarpoolPassengerActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onRequest() {
			progressDialog.show();
			System.out.println("request send...");
		}
	};

}
