/*
 * Wraps the private preferences file "zsmartcc" with string and boolean reads and writes.
 * getUserInfo parses the JSON saved under "userInfo" into a LoginResp.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;

/**
 * SharedPreferences 封装; 登录信息以 JSON 存于 "userInfo"
 */
public class DataReference {
	private SharedPreferences mPreferences;

	public DataReference(Context context) {
		mPreferences = context.getSharedPreferences("zsmartcc", Context.MODE_PRIVATE);
	}

	public LoginResp getUserInfo() {
		String userInfo = loadString("userInfo");
		// Null or empty saved text gives null, which PushReceiver treats as no login.
		return TextUtils.isEmpty(userInfo) ? null : JSON.parseObject(userInfo, LoginResp.class);
	}

	public String loadString(String key) {
		return mPreferences.getString(key, null);
	}

	public void saveData(String key, String value) {
		// commit writes synchronously, so the calling thread waits for the file write.
		mPreferences.edit().putString(key, value).commit();
	}

	public void saveData(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	/**
	 * Keys never saved read as true.
	 */
	public boolean loadBoolDefaultTrue(String key) {
		return mPreferences.getBoolean(key, true);
	}
}
