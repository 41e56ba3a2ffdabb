/* Stand-in for the Baidu map SDK (not served): a plain renderer, see MapView. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
	final MapStatus status;

	MapStatusUpdate(MapStatus status) {
		this.status = status;
	}
}
