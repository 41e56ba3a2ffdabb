/* Stand-in for the Baidu map SDK (not served): a plain renderer, see MapView. */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
