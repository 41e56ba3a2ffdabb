/*
 * Receives Baidu push callbacks. When binding succeeds and a login is saved, it posts the user id,
 * push user id and channel id to servMsg/pushRegister on the message server. On result 0 it stores
 * the returned msgInstId. A message that carries a health object opens CameraListActivityNew with
 * that object and the auth string.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.http.RequestManager;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.welvitor.zsmartcc.sc.CameraListActivityNew;
import com.welvitor.zsmartcc.sc.domain.Health;
import com.welvitor.zsmartcc.sc.domain.resp.LoginResp;
import com.welvitor.zsmartcc.sc.domain.resp.PushRegisterResp;

import java.util.HashMap;
import java.util.Map;

/**
 * 百度推送接收: 登录后 PushManager.startWork 绑定成功时, 向消息服务器注册推送, 保存返回的消息实例ID "msgInstId";
 * 告警消息 {auth, health} 打开告警摄像头页
 */
public class PushReceiver extends PushMessageReceiver {

	@Override
	public void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId) {
		final DataReference dataReference = new DataReference(context.getApplicationContext());
		LoginResp userInfo = dataReference.getUserInfo();
		// Skips registration when binding failed or no login is saved, because the request needs
		// the user id.
		if (errorCode != 0 || userInfo == null) {
			return;
		}
		Map<String, String> reqParam = new HashMap<String, String>();
		reqParam.put("userId", userInfo.getUserId());
		reqParam.put("pushUserId", userId);
		reqParam.put("channelId", channelId);
		reqParam.put("channel", "1");
		RequestManager.getInstance().post(Config.BASE_MESSAGE_URL + "servMsg/pushRegister", reqParam,
				new RequestManager.RequestListener() {

					@Override
					public void onSuccess(String response, String url, int actionId) {
						PushRegisterResp resp = JSON.parseObject(response, PushRegisterResp.class);
						// Only result 0 stores the id; other results and network errors leave any
						// earlier msgInstId in place.
						if (resp.getResult() == 0) {
							dataReference.saveData("msgInstId", resp.getMsgInstId());
						}
					}

					@Override
					public void onRequest() {
					}

					@Override
					public void onError(String errorMsg, String url, int actionId) {
					}
				}, 0);
	}

	@Override
	public void onMessage(Context context, String message, String customContentString) {
		JSONObject msg = JSON.parseObject(message);
		// getObject gives null when there is no "health" key, and such messages are dropped
		// without opening any screen.
		Health health = msg.getObject("health", Health.class);
		if (health != null) {
			Intent intent = new Intent(context, CameraListActivityNew.class);
			// NEW_TASK is needed because the receiver's context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("auth", msg.getString("auth"));
			intent.putExtra("health", health);
			context.startActivity(intent);
		}
	}
}
