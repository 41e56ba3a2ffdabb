/* Stand-in for the Baidu map SDK (not served): a plain renderer, see MapView. */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Empty here; Baidu's SDKInitializer sets up the map engine.
	 */
	public static void initialize(Context context) {
	}
}
