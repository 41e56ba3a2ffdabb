/*
 * Decodes Base64 text with Android's default flags into raw bytes.
 */
package com.welvitor.zsmartcc.utils;

import android.util.Base64;

/**
 * 通用工具
 */
public class Utils {
	/**
	 * BASE64 文本解码为字节
	 */
	public static byte[] getFromBASE64(String s) {
		return Base64.decode(s, Base64.DEFAULT);
	}
}
