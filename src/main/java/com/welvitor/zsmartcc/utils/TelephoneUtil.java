/*
 * Wraps the platform telephony service behind a lazily created shared instance. The reader methods
 * pass straight through to the TelephonyManager stored by the first getInstance call, so
 * getInstance must run before any of them.
 */
package com.welvitor.zsmartcc.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephoneUtil {
		private static TelephoneUtil util;
		private static Object INSTANCE_LOCK = new Object();
		private static TelephonyManager manager;
		public static TelephoneUtil getInstance(Activity context){
		    synchronized (INSTANCE_LOCK) {
			if (util == null)
			        {
				    util = new TelephoneUtil();
				    // Set only on the first call, so later context arguments are ignored.
				    manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				    

				}
			return util;
		    }
		}
		
		public String readIMSI(){
		    return manager.getSubscriberId();
		}
		
		public String readIMEI(){
		    return manager.getDeviceId();
		}
		
		public String readMSISDN(){
		    return manager.getLine1Number();
		}
		
		public int getNetworkType(){
		    return manager.getNetworkType();
		}
		
		public int getPhoneType(){
		    return manager.getPhoneType();
		}
	}
