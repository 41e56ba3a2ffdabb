/*
 * Final registration step: takes the mobile number passed from the verification screen, checks the
 * password and its repeat, and posts both with channel "1" to serviceReg/settingPwd. On a 0 result
 * it opens LoginActivity and finishes itself; otherwise it shows the server's message.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RegFinishActivity extends BaseActivity {
	private EditText et_pwd;

	private EditText et_repwd;

	private Button btn_finish;

	private String mobileNo;

	private String regPwd;

	private String reRegPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_finish_new);

		// Passed by RegVerifiCodeActivity after the code check and sent back unchanged with the
		// new password.
		mobileNo = getIntent().getStringExtra("mobileNo");
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		
		et_repwd = (EditText) findViewById(R.id.et_repwd);
		btn_finish = (Button) findViewById(R.id.btn_finish);

		btn_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				regPwd = et_pwd.getText().toString();
				reRegPwd = et_repwd.getText().toString();
				// Checks run in order: empty password, empty repeat, mismatch; only the first
				// failure shows a toast and nothing is sent.
				if (TextUtils.isEmpty(regPwd)) {
					Toast.makeText(RegFinishActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(reRegPwd)) {
					Toast.makeText(RegFinishActivity.this, "重复密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!regPwd.equals(reRegPwd)) {
					Toast.makeText(RegFinishActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
				} else {
					String url = Config.BASE_URL + "serviceReg/settingPwd";
					Map<String, String> reqParam = new HashMap<String, String>();
					reqParam.put("pwd", regPwd);
					reqParam.put("mobileNo", mobileNo);
					reqParam.put("channel", "1");
					// The action id 0 is not read by regSetPwdListener, which only serves this one
					// request.
					mLoadController = RequestManager.getInstance().post(url, reqParam, regSetPwdListener, 0);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private RequestManager.RequestListener regSetPwdListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onSuccess(String result, String url, int actionId) {
			System.out.println("actionId:" + actionId +", OnSucess!\n"  + result );
			BaseResp baseResp = JSON.parseObject(result, BaseResp.class);
			// finish() after starting login drops this screen from the back stack, so Back from
			// login does not return to password entry.
			if (baseResp.getResult() == 0) {
				// 注册成功，去登录
				Intent resSuccIntent = new Intent(RegFinishActivity.this, LoginActivity.class);					
				startActivity(resSuccIntent);	
				RegFinishActivity.this.finish();
			} else {
				Toast.makeText(RegFinishActivity.this, baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onError(String result, String url, int actionId) {
			// Every failure shows the same connection message; `result` is not shown.
			Toast.makeText(RegFinishActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
		}
	};
}
