/*
 * Lazily creates one shared LocationUtil under a lock and, on the first call only, stores the
 * platform LocationManager taken from the given Activity in a static field.
 */
package com.welvitor.zsmartcc.utils;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

public class LocationUtil{
    private static LocationUtil util;
    private static Object INSTANCE_LOCK = new Object();
    private static LocationManager manager;
    public static LocationUtil getInstance(Activity context){
	synchronized (INSTANCE_LOCK) {
	    if (util == null)
		    {
			util = new LocationUtil();
			// Runs only on the first call, so later context arguments are ignored.
			manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			

		    }
	    return util;
	}
    }
}
