/*
 * Stand-in for the Baidu push SDK's PushMessageReceiver (a push service that can't be had here):
 * the app's receiver of push events; the bind that PushManager.startWork answers with is handed to
 * onBind, a pushed message (method "message") to onMessage.
 */
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId,
			String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	@Override
	public void onReceive(Context context, Intent intent) {
		// Only bind and message reach the app; Baidu's receiver also calls onUnbind and the tag
		// and notification callbacks.
		if ("method_bind".equals(intent.getStringExtra("method"))) {
			onBind(context, intent.getIntExtra("error_code", 0), intent.getStringExtra("appid"),
					intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
					intent.getStringExtra("request_id"));
		} else if ("message".equals(intent.getStringExtra("method"))) {
			onMessage(context, intent.getStringExtra("message_string"), intent.getStringExtra("custom_content"));
		}
	}
}
