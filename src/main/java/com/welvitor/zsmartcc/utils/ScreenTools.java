/*
 * Reads display size and converts dp to pixels from the application context's display metrics.
 * instance() makes a new object on every call, and each object holds only the application context.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;

/**
 * 屏幕尺寸及 dp 换算
 */
public class ScreenTools {
	private Context mContext;

	private ScreenTools(Context context) {
		mContext = context.getApplicationContext();
	}

	public static ScreenTools instance(Context context) {
		return new ScreenTools(context);
	}

	public int getScreenWidth() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	public int getScreenHeight() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	public int dip2px(int dip) {
		// Adding 0.5 rounds to the nearest pixel, e.g. 15 dp at density 1.5 gives 22.5 + 0.5 =
		// 23.0, so 23.
		return (int) (dip * mContext.getResources().getDisplayMetrics().density + 0.5f);
	}

	public int dp2px(int dp) {
		return dip2px(dp);
	}
}
