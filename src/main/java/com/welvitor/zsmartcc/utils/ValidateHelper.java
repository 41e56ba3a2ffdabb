/*
 * Simple input checks for a mobile number format, a blank EditText and dotted IPv4 text.
 */
package com.welvitor.zsmartcc.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

public class ValidateHelper {
	/**
	 * 判断手机号码是否合法
	 * @param phone
	 * @return boolean
	 */
	public static boolean isPhone(String phone){
		// The whole string must be 11 digits: a 1, then 3, 4, 5, 7 or 8, then nine more digits.
		Pattern p = Pattern.compile("[1][34578]\\d{9}");
		return p.matcher(phone).matches();
	}
	
	public static boolean isEditTextEmpty(EditText edt){
		return TextUtils.isEmpty(edt.getText().toString().trim());
	}
	
	public static boolean isIPV4(String str){
	    boolean result=false;
	    if(!TextUtils.isEmpty(str)){
		
		//IPV4四位数字间.分割
		String[] arr=str.split("\\.");
		if(arr.length==4){
		    for (int i = 0; i < arr.length; i++) {
			if(arr[i].isEmpty()||!TextUtils.isDigitsOnly(arr[i])||Integer.parseInt(arr[i], 10)>255){
			    return result;
			}
		    }
		    result=true;
		}
	    }
	    return result;
	}
}
