/*
 * Checks whether saved user info exists and opens the login screen when it does not.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.content.Intent;

import com.welvitor.zsmartcc.sc.LoginActivity;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;

public class LoginUtil {
	/**
	 * 判断本地用户信息是否存在，存在直接返回，不存在跳转登录界面
	 * @param context
	 * @return boolean
	 */
	public static boolean validLogin(Context context){
		DataReference dr=new DataReference(context);
		LoginResp loginResp=dr.getUserInfo();
		// A null result from getUserInfo means nothing is saved, so the login screen is started
		// and the caller gets false.
		if(loginResp==null){
			Intent it=new Intent(context, LoginActivity.class);
			context.startActivity(it);
			return false;
		}
		return true;
	}
	
	

}
