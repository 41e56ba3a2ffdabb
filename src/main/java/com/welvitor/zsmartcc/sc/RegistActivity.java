/*
 * First registration step: checks the typed number with ValidatorUtils.isPhone and posts it with
 * channel "1" to serviceReg/sendMeg. On a 0 result the SendMsgResp supplies a registId, which goes
 * with the number to RegVerifiCodeActivity before this screen finishes. The protocol label is
 * rebuilt as a single clickable span that opens ProtocolActivity.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.EditText;
import com.welvitor.zsmartcc.sc.domain.resp.SendMsgResp;
import com.welvitor.zsmartcc.sc.validator.ValidatorUtils;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class RegistActivity extends BaseActivity {
	private Button btn_register;

	private EditText et_number;

	private String mobileNo;	
	private ImageButton backBtn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist_new);				
		
		et_number = (EditText) findViewById(R.id.et_number);
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Kept in a field because the success callback reads it later to pass on to the
				// verification screen.
				mobileNo = et_number.getText().toString();
				if (!ValidatorUtils.isPhone(mobileNo)) {
					Toast.makeText(RegistActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				} else {
					String url = Config.BASE_URL + "serviceReg/sendMeg";
					Log.d("send_msg_url", url);
					Map<String, String> reqParam = new HashMap<String, String>();
					reqParam.put("mobileNo", mobileNo);
					reqParam.put("channel", "1");
					mLoadController = RequestManager.getInstance().post(url, reqParam, regReqestListener, 0);
				}
			}
		});
		
		TextView ptlTv = (TextView) findViewById(R.id.sc_protocal);
		// setFlags replaces all paint flags with underline, so anti-aliasing is set again right
		// after.
		ptlTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ptlTv.getPaint().setAntiAlias(true);
		
		// This text replaces whatever the layout put in the label.
		String svcPtl = "社区通服务协议"; 
		ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
            	// The check passes for the label, since the span only lives in ptlTv.
            	if(widget instanceof TextView){
            		Intent intent = new Intent(RegistActivity.this, ProtocolActivity.class);
            		startActivity(intent);
            	}
            }
        };
        SpannableString sp = new SpannableString(svcPtl);
        // The span covers 0 to length, so the whole label is the link; EXCLUSIVE_EXCLUSIVE keeps
        // it from growing if text is inserted at either end.
        sp.setSpan(clickSpan, 0, svcPtl.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ptlTv.setText(sp);
        // Turning off the view's own click handling leaves taps to LinkMovementMethod, which
        // routes them to the span's onClick.
        ptlTv.setFocusable(false);
        ptlTv.setClickable(false);
        ptlTv.setLongClickable(false);
        ptlTv.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private RequestManager.RequestListener regReqestListener = new RequestManager.RequestListener() {

		@Override
		public void onError(String result, String url, int actionId) {
			// Every failure shows the same timeout message, whatever the actual error.
			Log.e("volley error", result);
			Toast.makeText(RegistActivity.this, "网络连接超时,请稍后再试", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onRequest() {

		}

		@Override
		public void onSuccess(String result, String url, int actionId) {
			System.out.println("onSuccess");

			SendMsgResp sendMsgResp = JSON.parseObject(result, SendMsgResp.class);
			Log.i("resp", result);
			// A 0 result means the message was sent; the registId from this response is needed by
			// the next step's validation request.
			if (sendMsgResp.getResult() == 0) {
				Intent vcodeIntent = new Intent(RegistActivity.this, RegVerifiCodeActivity.class);
				vcodeIntent.putExtra("mobileNo", mobileNo);
				vcodeIntent.putExtra("registId", sendMsgResp.getRegistId());
				startActivity(vcodeIntent);
				RegistActivity.this.finish();
			} else {
				Toast.makeText(RegistActivity.this, sendMsgResp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	};


}
