/*
 * Stand-in for the Baidu map SDK (not served): a plain renderer with no map tiles. The view is a
 * plain ground colour; markers show their icon at the centre the map status sets, the info window
 * above it. Tapping a marker's icon calls the map's marker listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private BaiduMap mMap;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE8, 0xF0, 0xE0));
		mMap = new BaiduMap(this);
	}

	public BaiduMap getMap() {
		return mMap;
	}

	/**
	 * Lifecycle calls do nothing here; Baidu's MapView pauses, resumes and frees its map with
	 * them.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
