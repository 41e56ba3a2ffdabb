/*
 * Global static configuration. Server addresses stay null until config(context) copies them from
 * string resources, so config must run before any request is built. The code-to-text maps are
 * filled once at class load.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.os.Environment;

import com.welvitor.zsmartcc.sc.R;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务器地址及常量. 地址读自资源 base_url / base_res_url / base_message_url,
 * 快递开放平台 express_url, 视频流令牌 stream_url.
 */
public class Config {
	public static String BASE_URL;

	public static String BASE_RES_URL;

	public static String BASE_MESSAGE_URL;

	public static String VOICE_DIR;

	public static String EXPRESS_URL;

	public static String STREAM_URL;

	/**
	 * LinkedHashMap keeps insertion order, so these options list in put order (Y, then N) when
	 * passed to ActionSheetDialog.addSheetItems.
	 */
	public static Map<String, String> FLAG_BOOL = new LinkedHashMap<String, String>();

	public static Map<String, String> sex = new LinkedHashMap<String, String>();

	public static Map<String, String> selectPicture = new LinkedHashMap<String, String>();

	static {
		FLAG_BOOL.put("Y", "是");
		FLAG_BOOL.put("N", "否");
		sex.put("1", "男");
		sex.put("2", "女");
		// These keys come back as SheetItem.key: "0" for take photo, "1" for pick from album.
		selectPicture.put("0", "拍照");
		selectPicture.put("1", "从相册选择");
	}

	public static void config(Context context) {
		BASE_URL = context.getString(R.string.base_url);
		BASE_RES_URL = context.getString(R.string.base_res_url);
		BASE_MESSAGE_URL = context.getString(R.string.base_message_url);
		EXPRESS_URL = context.getString(R.string.express_url);
		STREAM_URL = context.getString(R.string.stream_url);
		// Ends with a separator, so callers append a file name directly.
		VOICE_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
				+ "ccsc_voice" + File.separator;
	}
}
