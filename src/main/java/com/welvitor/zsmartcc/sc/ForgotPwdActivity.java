/*
 * Resets the password for a mobile number in two steps. The verify button sends an SMS code
 * request (action 0). The reset button posts the number, code and new password (action 1). Each
 * button first checks its input fields and stops at the first failure with a toast. Both requests
 * share one listener, which uses the action id to choose the response type and message.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.domain.req.PwdResetReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.SendMsgResp;
import com.welvitor.zsmartcc.sc.validator.ValidatorUtils;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ForgotPwdActivity extends BaseActivity {

	private ImageButton btn_back;
	private Button btn_verify, btn_reset;
	private EditText et_number, et_verify, et_pwd, et_repwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot);

		btn_back = (ImageButton) findViewById(R.id.btn_back);
		et_number = (EditText) findViewById(R.id.et_number);
		et_verify = (EditText) findViewById(R.id.et_verify);
		btn_verify = (Button) findViewById(R.id.btn_verify);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		btn_reset = (Button) findViewById(R.id.btn_reset);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Checks that the number is non-empty and passes ValidatorUtils.isPhone before asking the
		// server to send a code.
		btn_verify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String number = et_number.getText().toString();

				if (TextUtils.isEmpty(number)) {
					Toast.makeText(getApplicationContext(), "号码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!ValidatorUtils.isPhone(number)) {
					Toast.makeText(getApplicationContext(), "手机号格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Map<String, String> reqParam = new HashMap<String, String>();
				reqParam.put("mobileNo", number);
				// These fixed channel and action values are sent as they are with each code
				// request.
				reqParam.put("channel", "1");
				reqParam.put("action", "R");

				// Sent as form parameters; action id 0 makes the listener parse the reply as
				// SendMsgResp.
				mLoadController = RequestManager.getInstance().post(
						Config.BASE_URL + "serviceReg/sendMeg", reqParam,
						mListener, 0);
			}
		});

		btn_reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String number = et_number.getText().toString();
				String verify = et_verify.getText().toString();
				String pwd = et_pwd.getText().toString();
				String repwd = et_repwd.getText().toString();

				// The checks run in order: number, phone format, code, both passwords, then a
				// match. Only the first failing check shows a toast, and the number is checked
				// again because it can change after the code is sent.
				if (TextUtils.isEmpty(number)) {
					Toast.makeText(getApplicationContext(), "号码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!ValidatorUtils.isPhone(number)) {
					Toast.makeText(getApplicationContext(), "手机号格式错误",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(verify)) {
					Toast.makeText(getApplicationContext(), "验证码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(repwd)) {
					Toast.makeText(getApplicationContext(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// The comparison is exact and case-sensitive, so "abc" and "abc " count as
				// different.
				if (!pwd.equals(repwd)) {
					Toast.makeText(getApplicationContext(), "两次输入的新密码不一致",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Unlike the code request, this body is the PwdResetReq serialized to a JSON
				// string rather than a parameter map.
				PwdResetReq pReq = new PwdResetReq();
				pReq.setChannel("1");
				pReq.setMobileNo(number);
				pReq.setNewPwd(pwd);
				pReq.setValidateCode(verify);

				mLoadController = RequestManager.getInstance().post(
						Config.BASE_URL + "serviceUser/pwdreset",
						JSON.toJSONString(pReq), mListener, 1);

			}
		});
	}

	private RequestManager.RequestListener mListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {

		}

		@Override
		public void onError(String errorMsg, String failingUrl, int actionId) {

			// Both requests show the same timeout message for any error, whatever its cause.
			Toast.makeText(ForgotPwdActivity.this, "网络连接超时,请稍后再试",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onSuccess(String response, String failingUrl, int actionId) {

			if (actionId == 0) {
				SendMsgResp sendMsgResp = JSON.parseObject(response,
						SendMsgResp.class);
				// A result of 0 means the SMS was sent; any other value shows the server's
				// resultMsg.
				if (sendMsgResp.getResult() == 0) {
					Toast.makeText(getApplicationContext(), "短信已发送",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(),
							sendMsgResp.getResultMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} else if (actionId == 1) {
				BaseResp br = JSON.parseObject(response, BaseResp.class);
				// Only the toast reports the outcome; the screen stays open after a successful
				// reset.
				if (br.getResult() == 0) {
					Toast.makeText(getApplicationContext(), "密码重置成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), br.getResultMsg(),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
