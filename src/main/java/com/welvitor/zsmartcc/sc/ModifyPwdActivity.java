/*
 * Lets the signed-in user change their password. The save button checks the three input fields
 * locally, and only if every check passes does it post the old and new password with the stored
 * user id to the server. modPwdRequestListener then closes the screen on success or shows the
 * server's message on failure. The back button closes the screen without sending anything.
 */
package com.welvitor.zsmartcc.sc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.LoadController;
import com.android.http.RequestManager;
import com.rey.material.widget.Button;
import com.welvitor.zsmartcc.sc.domain.resp.BaseResp;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.ClearEditText;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity {
	private ImageButton backBtn;
	private ClearEditText oldPwdEt;
	private ClearEditText newPwdEt;
	private ClearEditText reNewPwdEt;
	private Button setPwdBtn;
	private LoadController mLoadController;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_modify_pwd);

		backBtn = (ImageButton) findViewById(R.id.modifyPwdBackBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}

		});

		oldPwdEt = (ClearEditText) findViewById(R.id.old_pwd);
		newPwdEt = (ClearEditText) findViewById(R.id.new_pwd);
		reNewPwdEt = (ClearEditText) findViewById(R.id.re_new_pwd);

		setPwdBtn = (Button) findViewById(R.id.setPwdBtn);
		setPwdBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String oldPwd = oldPwdEt.getText().toString();
				String newPwd = newPwdEt.getText().toString();
				String reNewPwd = reNewPwdEt.getText().toString();
				// Checks run in this order and stop at the first failure, each with its own toast:
				// any field empty, new and repeat differing, then new equal to old. For example,
				// old "abc" with new "xyz" and repeat "xyz" passes every check and sends the
				// request.
				if (TextUtils.isEmpty(oldPwd)) {
					Toast.makeText(ModifyPwdActivity.this,
							"旧密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(newPwd)) {
					Toast.makeText(ModifyPwdActivity.this,
							"新密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(reNewPwd)) {
					Toast.makeText(ModifyPwdActivity.this,
							"重复密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!newPwd.equals(reNewPwd)) {
					Toast.makeText(ModifyPwdActivity.this,
							"两次输入密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
				} else if (newPwd.equals(oldPwd)) {
					Toast.makeText(ModifyPwdActivity.this,
							"新旧密码一致，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					String url = Config.BASE_URL + "serviceUser/modPwd";

					// The user id comes from the login info saved through DataReference, so this
					// branch requires that info to be present.
					LoginResp loginResp = getDataReference().getUserInfo();
					Map<String, String> reqParam = new HashMap<String, String>();
					reqParam.put("oldPwd", oldPwd);
					reqParam.put("newPwd", newPwd);
					reqParam.put("channel", "1");
					reqParam.put("userId", loginResp.getUserId());
					// Action id 0 is passed through, but the listener does not branch on it.
					mLoadController = RequestManager.getInstance()
							.post(url, reqParam, modPwdRequestListener, 0);

				}

			}

		});

	}

	private RequestManager.RequestListener modPwdRequestListener = new RequestManager.RequestListener() {

		@Override
		public void onRequest() {
			System.out.println("request send...");
			
		}

		@Override
		public void onSuccess(String response, String url, int actionId) {
			System.out.println("actionId:"+actionId+", OnSucess!\n" + response);
			
			// A result of 0 means the change succeeded, so the screen closes. Any other result
			// shows resultMsg exactly as the server sent it.
			BaseResp baseResp = JSON.parseObject(response, BaseResp.class);
			if (baseResp.getResult() == 0) {
				Toast.makeText(ModifyPwdActivity.this,
						"密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
				
			} else {
				Toast.makeText(ModifyPwdActivity.this,
						baseResp.getResultMsg(), Toast.LENGTH_SHORT).show();
				
			}
			
		}

		@Override
		public void onError(String errorMsg, String url, int actionId) {
		
			// Every transport failure gets the same generic toast, and the screen stays open so
			// the user can submit again.
			Toast.makeText(ModifyPwdActivity.this,
					"服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
			
		}
	}; 

}
