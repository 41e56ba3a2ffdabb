/*
 * Signs a service user in, restoring and optionally storing the entered credentials. On create it
 * fills the fields from stored values, decrypting them with DESHelper, and keeps the remember flag
 * in step with the checkbox. The login button checks both fields, shows a progress dialog and
 * posts the form. The listener then either records the session and moves to MainActivity or shows
 * the server message, dismissing the dialog in both cases.
 */
package com.welvitor.zsmartcc.sc;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.baidu.android.pushservice.PushManager;
import com.rey.material.widget.Button;
import com.rey.material.widget.CheckBox;
import com.rey.material.widget.EditText;
import com.welvitor.zsmartcc.sc.domain.resp.Area;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.utils.BaiduUtil;
import com.welvitor.zsmartcc.utils.Config;
import com.welvitor.zsmartcc.utils.DESHelper;
import com.welvitor.zsmartcc.widget.BaseActivity;
import com.welvitor.zsmartcc.widget.CustomProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity {
	private Button btn_login, btn_register;
	private TextView tv_forgot;
	private EditText et_username;
	private EditText et_password;
	private CustomProgressDialog progressDialog;

	/**
	 * A result of 0 counts as success. The whole response is stored as userInfo and the push
	 * service is started with the api_key from the app's meta-data. The area whose id matches the
	 * response's ccId, compared without case, becomes current_area. MainActivity then opens and
	 * this screen closes.
	 */
	private RequestManager.RequestListener loginRequestListener = new RequestManager.RequestListener() {

		@Override
		public void onSuccess(String responseMsg, String request, int actionIndex) {
			System.out.println("actionId:" + actionIndex + ", OnSucess!\n" + responseMsg);
			Log.i("loginresp", responseMsg);
			LoginResp resp = JSON.parseObject(responseMsg, LoginResp.class);
			if (0 == resp.getResult()) {
				// 登陆成功
				getDataReference().saveData("userInfo", JSON.toJSONString(resp));
				// Credentials are written, encrypted, only when remember is ticked; unticking it
				// does not remove values stored earlier.
				if (rememberPwd.isChecked()) {
					getDataReference().saveData(
							"sc_user_code",
							DESHelper.encrypt("YOUR_DES_KEY", et_username.getText().toString()));
					getDataReference().saveData(
							"sc_pwd",
							DESHelper.encrypt("YOUR_DES_KEY", et_password.getText().toString()));
				}

				// 启动百度推送服务
				PushManager.startWork(getApplicationContext(), 0,
						BaiduUtil.getMetaValue(LoginActivity.this, "api_key"));

				// 设置当前登陆帐号所在地区为选中地区
				try {
					// Relies on the area list HomeFragment holds statically; when it is null or
					// empty, no current area is saved.
					List<Area> lst = HomeFragment.allAreas;
					if (lst != null && lst.size() > 0) {
						String ccid = resp.getCcId();
						for (Area a : lst) {
							if (a != null && a.getAreaId().equalsIgnoreCase(ccid)) {
								getDataReference().saveData("current_area", JSON.toJSONString(a));
								break;
							}
						}
					}
				} catch (Exception e) {
					// Any failure while matching, such as an area without an id, is only logged,
					// so login still goes on.
					e.printStackTrace();
				}

				Intent mainIntent = new Intent(LoginActivity.this, MainActivity.class);
				LoginActivity.this.startActivity(mainIntent);
				LoginActivity.this.finish();
			} else {
				Toast.makeText(LoginActivity.this, resp.getResultMsg(), Toast.LENGTH_SHORT).show();
			}
			// Dismissed on both branches; onError does the same.
			progressDialog.dismiss();
		}

		@Override
		public void onRequest() {
			System.out.println("request send...");
		}

		@Override
		public void onError(String errorMsg, String request, int actionIndex) {
			Toast.makeText(LoginActivity.this, "服务器连接失败，请稍后尝试", Toast.LENGTH_SHORT).show();
			progressDialog.dismiss();
		}
	};

	private CheckBox rememberPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		progressDialog = CustomProgressDialog.createDialog(this);

		tv_forgot = (TextView) findViewById(R.id.tv_forgot);
		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);
		rememberPwd = (CheckBox) findViewById(R.id.auto_save_password);
		// Defaults to true when nothing has been stored yet.
		boolean isRemember = getDataReference().loadBoolDefaultTrue("sc_remember_pwd");
		rememberPwd.setChecked(isRemember);
		// Attached after the first setChecked, so that call does not write; the later setChecked
		// calls do write the same value back.
		rememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				getDataReference().saveData("sc_remember_pwd", isChecked);
			}
		});

		// The user name is restored whether or not remember is set; only the password depends on
		// the flag.
		String userCode = getDataReference().loadString("sc_user_code");
		if (!TextUtils.isEmpty(userCode)) {
			userCode = DESHelper.decrypt("YOUR_DES_KEY", userCode);
		}
		et_username.setText(userCode);
		if (isRemember) {
			String pwd = getDataReference().loadString("sc_pwd");
			if (!TextUtils.isEmpty(pwd)) {
				pwd = DESHelper.decrypt("YOUR_DES_KEY", pwd);
			}
			et_password.setText(pwd);
			rememberPwd.setChecked(true);
		} else {
			rememberPwd.setChecked(false);
		}

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String userCode = et_username.getText().toString();
				String pwd = et_password.getText().toString();
				if (TextUtils.isEmpty(userCode)) {
					Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(pwd)) {
					Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					String loginUrl = Config.BASE_URL + "serviceUser/login";
					Log.i("loginUrl", loginUrl);
					Map<String, String> reqParam = new HashMap<String, String>();
					reqParam.put("userCode", userCode);
					reqParam.put("password", pwd);
					// Sent as form fields together with a fixed channel value of 1.
					reqParam.put("channel", "1");
					progressDialog.show();
					// The progress dialog is shown before posting; both listener callbacks dismiss
					// it.
					mLoadController = RequestManager.getInstance().post(loginUrl, reqParam, loginRequestListener, 0);
				}
			}
		});

		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, RegistActivity.class);
				startActivity(intent);
			}
		});
		tv_forgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this, ForgotPwdActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
