/*
 * Application subclass that sets up shared services when the process starts: config, the crash
 * handler, the HTTP request manager and the image loader. It then uploads any crash files left on
 * external storage. The static application field is set in onCreate and read by getInstance and
 * getAppContext, so both depend on onCreate having run first.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Process;

import com.android.http.RequestManager;
import com.android.http.RequestMap;
import com.baidu.frontia.FrontiaApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.welvitor.zsmartcc.sc.R;

import java.io.File;

public class MainApplication extends FrontiaApplication {
	public static MainApplication application;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Config and the crash handler come first, and the request manager must be initialised
		// before reportCrash, which uploads through it.
		Config.config(this);
		CrashHandler crashHandler = CrashHandler.getInstance();  
        crashHandler.init(this);  
		application=this;
		System.out.println("onCreate");
		RequestManager.getInstance().init(this);
		initUniversalImageLoader();
		reportCrash();
	}
	public static MainApplication getInstance() {
		  // If onCreate has not yet stored the instance, the current process is killed instead of
		  // a null being handed out.
		  if (application == null){
			  Process.killProcess(Process.myPid());
		  }
		  return application;
	}
	
	public static Context getAppContext() {  
        return application;  
    }
	private void initUniversalImageLoader() {
	
		// Loading and empty-URI images share one placeholder and failures show another; images are
		// cached in memory and on disk, decoded as RGB_565 and scaled down by an integer sample
		// size.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.pictures_no)
				.showImageForEmptyUri(R.drawable.pictures_no)
				.showImageOnFail(R.drawable.picfail)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer()).build();

		// The memory cache is capped at 5 MB, the disk cache is given a 100 MB size and a 100-file
		// count, and only one decoded size per image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.memoryCacheSize(5 * 1024 * 1024).discCacheSize(100 * 1024 * 1024)
				.discCacheFileCount(100)
				.denyCacheImageMultipleSizesInMemory().build();
		ImageLoader.getInstance().init(config);
	}
	
	private void reportCrash() {
		// Each regular file in the crash_ccsc folder on external storage is uploaded as fileField
		// to the error-log servlet. A file is deleted only in onSuccess, so files whose upload
		// fails stay and are sent again on the next start.
		File crashDir=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "crash_ccsc");
		if(crashDir.exists()){
			File[] files=crashDir.listFiles();
			if(files!=null&&files.length>0){
				for(final File tempFile:files){
					if(tempFile!=null&&tempFile.isFile()){
						System.out.println("--------"+tempFile.getAbsolutePath());
						RequestMap map=new RequestMap();
						map.put("fileField", tempFile);
						RequestManager.getInstance().upload(Config.BASE_URL+"ErrLogUploadServlet", map,new RequestManager.RequestListener() {
							
							@Override
							public void onSuccess(String result, String cmd, int requestCode) {
								tempFile.delete();
							}
							
							@Override
							public void onRequest() {
								
							}
							
							@Override
							public void onError(String error, String cmd, int requestCode) {
								
							}
						},0);
					}
				}
			}
		}
	}
	

}
