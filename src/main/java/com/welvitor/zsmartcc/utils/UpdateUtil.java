/*
 * Asks the server whether a newer app version exists and reports the result to a caller's Handler.
 * initUpdate must run first: it reads the installed version code and name into static fields and
 * then posts UPDATE_STATUS_INIT_COMPLETE. checkVersion compares localVersionName with the server's
 * name and either posts UPDATE_TYPE_NONE or shows a dialog whose buttons post UPDATE_COMFIRM or
 * UPDATE_CANCEL. All state is held in static fields shared by every caller.
 */
package com.welvitor.zsmartcc.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.http.RequestManager;
import com.welvitor.zsmartcc.sc.domain.resp.QryVersionResp;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateUtil {
	
	public static final int UPDATE_STATUS_INIT_COMPLETE=10;
	public static final int UPDATE_TYPE_NONE = 100;
	public static final int UPDATE_TYPE_SMALL = 200;
	public static final int UPDATE_TYPE_LARGE = 300;
	public static final int UPDATE_COMFIRM=1;
	public static final int UPDATE_CANCEL=-1;
	
	public static File updateDir = null;
	public static File updateFile = null;
	/***********
	 * 
	 * 本地版本号
	 */
	public static int localVersion = 0;
	/***********
	 * 服务器版本号
	 */
	public static int serverVersion = 0;
	/**********
	 * 升级包下载地址
	 */
	public static String UPDATE_URL; 
	/**********
	 * 升级包保存文件路径
	 */
	public static String downloadDir = "app/download";
	/**********
	 * 服务器版本名
	 */
	public static String serverVersionName;
	/********
	 * 本地版本名称
	 */
	public static String localVersionName;

	
	public static void checkVersion(final Context context, final Handler handler) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appName", "CCSC");
		map.put("channel", "1");
		RequestManager.getInstance().post(Config.BASE_URL + "system/qryVersion", map, new RequestManager.RequestListener() {

			@Override
			public void onSuccess(String result, String cmd, int requestCode) {
				try {
					final QryVersionResp qryVersionResp = JSON.parseObject(result, QryVersionResp.class);
					serverVersionName = qryVersionResp.getVersionCode();
					UPDATE_URL=qryVersionResp.getDownloadUrl();
					int update_type=UPDATE_TYPE_NONE;
					// An update is offered only when the trimmed server name differs from the
					// local name, and the second dot-separated part then picks the kind. For
					// example, 1.2.0 against 1.3.0 is large and 1.2.0 against 1.2.5 is small. A
					// name without a dot throws into the catch below, so no message is posted.
					if (!localVersionName.equals(serverVersionName.trim())) {
										
						if (!localVersionName.split("\\.")[1].equals(serverVersionName.split("\\.")[1])) {
							// 如果版本号第二段不同采用大升级
							update_type = UPDATE_TYPE_LARGE;
						} else {
							// 如果版本号第二段相同采用小升级
							update_type = UPDATE_TYPE_SMALL;
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					// Copied into a final local so the button listeners can capture it.
					final int type_=update_type;
					switch (update_type) {
					case UPDATE_TYPE_NONE:
						handler.sendEmptyMessage(UPDATE_TYPE_NONE);
						break;
					case UPDATE_TYPE_SMALL:
					case UPDATE_TYPE_LARGE:
						builder.setTitle("应用升级").setMessage("发现新版本，建议立即更新应用").setPositiveButton("更新", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								Message message=new Message();
								message.what=UPDATE_COMFIRM;
								message.arg1=type_;
								// The Handler receives what set to UPDATE_COMFIRM, the update type
								// in arg1 and the download URL as obj.
								handler.sendMessage(handler.obtainMessage(UPDATE_COMFIRM, type_, 0, qryVersionResp.getDownloadUrl()));
								dialog.dismiss();
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel carries the update type in arg1 but no URL.
								handler.sendMessage(handler.obtainMessage(UPDATE_CANCEL, type_, 0));
								dialog.dismiss();
							}
						});

						AlertDialog alert = builder.create();
						alert.show();
						break;
					}
				} catch (Exception e) {
					// Parse errors and any other exception inside onSuccess are only printed, and
					// the Handler gets no message.
					e.printStackTrace();
				}
			}

			@Override
			public void onRequest() {

			}

			@Override
			public void onError(String error, String cmd, int requestCode) {
				// A failed request is reported the same way as no update being needed.
				handler.sendEmptyMessage(UPDATE_TYPE_NONE);
				
			}
		}, 0);
	}

	public static void initUpdate(final Context mContext, final Handler handle) {
		try {
			localVersion = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			localVersionName = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
			// Completion is posted one second later, and nothing is posted if the package lookup
			// fails.
			handle.sendMessageDelayed(handle.obtainMessage(UpdateUtil.UPDATE_STATUS_INIT_COMPLETE), 1000);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
