/*
 * Plain stand-in for the Baidu push SDK's PushManager (a push service that can't be had here):
 * starting and stopping the push service does nothing.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}

	public static void stopWork(Context context) {
	}
}
