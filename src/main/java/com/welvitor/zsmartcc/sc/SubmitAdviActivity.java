/*
 * Sends a feedback text to the server. The submit button rejects an empty text with a prompt.
 * Otherwise it posts the content with sysCode "C" as JSON and shows the base class's network
 * progress dialog. The listener hides that dialog on any reply or error, closes the screen on
 * result 0 and reports a failure in every other case.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.domain.req.SubmitAdviReq;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;

/**
 * 意见反馈
 */
public class SubmitAdviActivity extends BaseActivity {
	
	private Button btn_submit;
	private EditText et_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_advi);
		
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		et_content = (EditText)this.findViewById(R.id.et_content);
		
		btn_submit = (Button)this.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String content = et_content.getText().toString();
				// Only a zero-length text is refused; text made only of spaces is still sent.
				if(TextUtils.isEmpty(content)){
					Toast.makeText(getApplicationContext(), "说点什么吧", Toast.LENGTH_SHORT).show();
				}else{
					SubmitAdviReq adviReq = new SubmitAdviReq();
					adviReq.setContent(content);
					adviReq.setSysCode("C");
					// The request is started before the dialog is shown, and the listener's first
					// step in both callbacks hides it again.
					mLoadController = RequestManager.getInstance().post(Config.BASE_URL+"prodAdvi/submAdvi", JSON.toJSONString(adviReq), mListener, 0);
					showNetProgressDialog();
				}
			}
		});
	}
	
	private RequestManager.RequestListener mListener  = new RequestManager.RequestListener() {
		
		@Override
		public void onSuccess(String response, String url, int actionId) {
			// Called first, so the dialog closes whether the reply succeeds, fails or cannot be
			// parsed.
			cancelNetProgressDialog();
			try {
				BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
				// Only result 0 counts as success and closes the screen. Otherwise the server's
				// message is shown, or a plain failure for an empty or unreadable answer, and the
				// text stays in place for another try.
				if(baseResp.getResult()==0){
					Toast.makeText(getApplicationContext(), "提交成功", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(getApplicationContext(), "提交失败:"+baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getApplicationContext(), "提交失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		@Override
		public void onRequest() {
			
		}
		
		@Override
		public void onError(String errorMsg, String url, int actionId) {
			cancelNetProgressDialog();
			// The entered text stays in the field, so the user can submit again once the
			// connection works.
			Toast.makeText(getApplicationContext(), "请检查到服务器的连接", Toast.LENGTH_SHORT).show();
		}
	};

}
