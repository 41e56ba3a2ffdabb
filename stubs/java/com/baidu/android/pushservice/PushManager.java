/*
 * Plain stand-in for the Baidu push SDK's PushManager (a push service that can't be had here):
 * starting the push service answers with the bind a push service gives (this app's ids on the
 * push channel), broadcast to the app's PushMessageReceiver; stopping it does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
		// These ids are the same every run, derived from the package name and api key, not
		// assigned by Baidu's push server.
		String id = Long.toString(UUID.nameUUIDFromBytes((context.getPackageName() + apiKey).getBytes())
				.getMostSignificantBits() & Long.MAX_VALUE);
		Intent bind = new Intent(PushMessageReceiver.ACTION_RECEIVE).setPackage(context.getPackageName());
		bind.putExtra("method", "method_bind");
		bind.putExtra("error_code", 0);
		bind.putExtra("appid", apiKey);
		bind.putExtra("user_id", id);
		bind.putExtra("channel_id", id.substring(0, 10));
		bind.putExtra("request_id", UUID.randomUUID().toString());
		context.sendBroadcast(bind);
	}

	public static void stopWork(Context context) {
	}
}
