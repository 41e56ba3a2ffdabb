/*
 * Second registration step: takes the mobile number and registId from the phone-entry screen and
 * posts them with the typed code and channel "1" to serviceReg/validateMeg. On a 0 result it
 * forwards the mobile number alone to RegFinishActivity and finishes; otherwise it shows the
 * server's message. The protocol label is underlined at creation.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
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

public class RegVerifiCodeActivity extends BaseActivity {
	private EditText et_verify;

	private Button btn_next;

	private String mobileNo;

	private String registId;

	private TextView sc_protocal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg_verifi_code_new);

		Intent i = getIntent();
		mobileNo = i.getStringExtra("mobileNo");
		// registId comes from the send-message response in RegistActivity and must accompany the
		// code in the validation request.
		registId = i.getStringExtra("registId");
		et_verify = (EditText) findViewById(R.id.et_verify);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String regVCode = et_verify.getText().toString();
				// Only emptiness is checked here; whether the code is right is decided by the
				// server.
				if (TextUtils.isEmpty(regVCode)) {
					Toast.makeText(RegVerifiCodeActivity.this, "校验码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					String url = Config.BASE_URL + "serviceReg/validateMeg";
					Map<String, String> reqParam = new HashMap<String, String>();
					reqParam.put("code", regVCode);
					reqParam.put("mobileNo", mobileNo);
					reqParam.put("channel", "1");
					reqParam.put("registId", registId);
					mLoadController = RequestManager.getInstance().post(url, reqParam, validMsgReqestListener, 0);
				}
			}
		});
		sc_protocal = (TextView) findViewById(R.id.sc_protocal);
		// setFlags replaces every paint flag with underline alone, so the next line turns
		// anti-aliasing back on.
		sc_protocal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		sc_protocal.getPaint().setAntiAlias(true);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private RequestManager.RequestListener validMsgReqestListener = new RequestManager.RequestListener() {

		@Override
		public void onError(String result, String url, int actionId) {
			Toast.makeText(RegVerifiCodeActivity.this, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest() {
		}

		@Override
		public void onSuccess(String result, String url, int actionId) {
			
			BaseResp baseResp = JSON.parseObject(result, BaseResp.class);
			if (baseResp.getResult() == 0) {
				Intent regFinishIntent = new Intent(RegVerifiCodeActivity.this, RegFinishActivity.class);
				// Only mobileNo is passed on; registId is not needed by the password step.
				regFinishIntent.putExtra("mobileNo", mobileNo);
				startActivity(regFinishIntent);
				RegVerifiCodeActivity.this.finish();
			} else {
				Toast.makeText(RegVerifiCodeActivity.this, baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}	
		}
	};
}
