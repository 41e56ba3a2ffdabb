/*
 * Lets a car owner fill in a carpool offer and publish it to the server as JSON. onCreate looks up
 * the form views and wires the back button, a date-time picker that writes the start time into a
 * TextView, and an action sheet that stores the chosen sex's name as text and its key as the view
 * tag. The publish handler reads every field and checks required fields, lengths and the phone
 * number. It then builds a CarpoolReq and posts it, with requestListener driving the progress
 * dialog and closing the screen on success. onDestroy cancels any request still kept in
 * mLoadController.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.welvitor.zsmartcc.sc.domain.req.CarpoolReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DataReference;
import com.welvitor.zsmartcc.utils.ValidateHelper;
import com.welvitor.zsmartcc.widget.ActionSheetDialog;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拼车主
 * 
 */
public class CarpoolOwnerActivity extends FragmentActivity {

	private ImageButton ownerBackBtn;
	private EditText startPointEt;
	private EditText endPointEt;
	private TextView startTimeTv;
	private EditText midWayEt;
	private EditText modelsEt;
	private EditText contactEt;
	private EditText mobileEt;
	/**
	 * Carries two values: its text is the shown name, used only for the required-field check,
	 * while its tag holds the option key that goes into the request.
	 */
	private TextView sexTv;
	private EditText commentEt;
	private TextView carpoolPubBtn;

	/**
	 * Created in onCreate and dismissed in onDestroy; requestListener shows it in onRequest and
	 * cancels it in onSuccess and onError.
	 */
	private CustomProgressDialog progressDialog;

	/**
	 * Holds the latest publish request so onDestroy can cancel it; each publish tap overwrites it.
	 */
	private LoadController mLoadController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carpool_owner_new);
		ownerBackBtn = (ImageButton) findViewById(R.id.carpool_owner_back_btn);
		ownerBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		

		// Must exist before any publish tap, because every requestListener callback uses it and
		// onDestroy dismisses it without a null check.
		progressDialog = CustomProgressDialog.createDialog(this);

		startPointEt = (EditText) findViewById(R.id.carpool_start_point);
		endPointEt = (EditText) findViewById(R.id.carpool_end_point);

		startTimeTv = (TextView) findViewById(R.id.carpool_start_time);
		startTimeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker opens at the current moment in 24-hour mode; the chosen value reaches
				// dateTimeListener, whose formatted text is later read back as startDate.
				SlideDateTimePicker picker = new SlideDateTimePicker.Builder(
						CarpoolOwnerActivity.this.getSupportFragmentManager())
						.setListener(dateTimeListener)
						.setInitialDate(new Date()).setIs24HourTime(true)
						.build();
				picker.show();
			}
		});
		midWayEt = (EditText) findViewById(R.id.carpool_mid_way);
		modelsEt = (EditText) findViewById(R.id.carpool_models);
		contactEt = (EditText) findViewById(R.id.carpool_contact);
		mobileEt = (EditText) findViewById(R.id.carpool_mobile);

		sexTv = (TextView) findViewById(R.id.carpool_sex);
		sexTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Options come from Config.sex, and the sheet cannot be dismissed by back press or
				// an outside touch, so it closes only through a choice.
				ActionSheetDialog actionSheetDialog = new ActionSheetDialog(
						CarpoolOwnerActivity.this)
						.builder()
						.setTitle("请选择操作")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false)
						.addSheetItems(Config.sex, ActionSheetDialog.SheetItemColor.Blue,
								new ActionSheetDialog.OnSheetItemClickListener() {

									@Override
									public void onClick(ActionSheetDialog.SheetItem item) {
										sexTv.setText(item.name);
										// The key, not the shown name, is what the publish handler
										// sends as sex.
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

				// User ids are read from stored user info on every tap rather than cached in
				// onCreate.
				String ccId = new DataReference(getApplicationContext())
						.getUserInfo().getCcId();
				String userId = new DataReference(getApplicationContext())
						.getUserInfo().getUserId();
				String startPoint = startPointEt.getText().toString();
				String endpoint = endPointEt.getText().toString();
				String startDate = startTimeTv.getText().toString();
				String midWay = midWayEt.getText().toString();
				String models = modelsEt.getText().toString();
				String contact = contactEt.getText().toString();
				String mobile = mobileEt.getText().toString();
				String sex = sexTv.getText().toString();
				String comment = commentEt.getText().toString();

				// Every field except the comment must be non-blank after trimming, so a field
				// holding only spaces counts as empty.
				if (!TextUtils.isEmpty(startPoint.trim())
						&& !TextUtils.isEmpty(endpoint.trim())
						&& !TextUtils.isEmpty(startDate.trim())
						&& !TextUtils.isEmpty(midWay.trim())
						&& !TextUtils.isEmpty(models.trim())
						&& !TextUtils.isEmpty(contact.trim())
						&& !TextUtils.isEmpty(mobile.trim())
						&& !TextUtils.isEmpty(sex.trim())) {

					// Lengths are measured on trimmed text: "  ab  " passes with 2, while "a"
					// fails; the untrimmed value is what gets sent. Checks run in order (start,
					// end, phone), and only the first failure shows a toast.
					if (startPoint.trim().length() < 2
							|| startPoint.trim().length() > 8) {
						Toast.makeText(CarpoolOwnerActivity.this,
								"输入起点字数需要在2-8个之间", Toast.LENGTH_SHORT)
								.show();
					} else if (endpoint.trim().length() < 2
							|| endpoint.trim().length() > 8) {
						Toast.makeText(CarpoolOwnerActivity.this,
								"输入终点字数需要在2-8个之间", Toast.LENGTH_SHORT)
								.show();
					} else if (!ValidateHelper.isPhone(mobile)) {
						Toast.makeText(CarpoolOwnerActivity.this, "手机号码不合法",
								Toast.LENGTH_SHORT).show();
					} else {

						CarpoolReq addCarpool = new CarpoolReq();
						addCarpool.setCcId(ccId);
						addCarpool.setUserId(userId);
						addCarpool.setStartPoint(startPoint);
						addCarpool.setEndpoint(endpoint);
						addCarpool.setStartDate(startDate);
						addCarpool.setMidWay(midWay);
						addCarpool.setModels(models);
						addCarpool.setContactPerson(contact);
						addCarpool.setMobile(mobile);
						// Sex is taken from the tag set by the action sheet, not from the text
						// read above.
						addCarpool.setSex((String) sexTv.getTag());
						addCarpool.setComments(comment);

						System.out.println("share car"
								+ JSON.toJSONString(addCarpool));
						String url = Config.BASE_URL + "sharecar/addcar";

						// The reply arrives through requestListener; the returned controller is
						// kept so onDestroy can cancel it.
						mLoadController = RequestManager.getInstance().post(
								url, JSON.toJSONString(addCarpool),
								requestListener, 0);

					}

				} else {
					Toast.makeText(CarpoolOwnerActivity.this,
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
		// Dismissed here so the dialog does not outlive the activity's window.
		progressDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * 显示时间对话框时间处理
	 */
	private SlideDateTimeListener dateTimeListener = new SlideDateTimeListener() {

		@Override
		public void onDateTimeSet(Date date) {
			// Minute precision with a 24-hour hour field; the text becomes the request's startDate
			// unchanged.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm");
			startTimeTv.setText(simpleDateFormat.format(date));
		}

		// Cancelling keeps whatever start time was shown before.
		@Override
		public void onDateTimeCancel() {
		}
	};

	private RequestManager.RequestListener requestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String response, String url, int actionId) {
			System.out.println("share car response=" + response);
			// Hidden before parsing, so the dialog closes whatever the result.
			progressDialog.cancel();

			BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
			// Result 0 means success: toast and close. Any other code shows the server's resultMsg
			// and keeps the form open for another try.
			if (baseResp.getResult() == 0) {
				Toast.makeText(CarpoolOwnerActivity.this, "拼车发布成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}else{
				Toast.makeText(CarpoolOwnerActivity.this, baseResp.getResultMsg(),
						Toast.LENGTH_SHORT).show();
			}

		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
			progressDialog.cancel();
			// The library's errorMsg is not shown; the user always sees the same generic message.
			Toast.makeText(CarpoolOwnerActivity.this, "服务器连接失败，请稍后尝试",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onRequest() {
			progressDialog.show();
			System.out.println("request send...");
		}
	};

}
