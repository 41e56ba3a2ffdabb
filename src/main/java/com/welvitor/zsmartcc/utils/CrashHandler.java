/*
 * Installs itself as the process-wide default uncaught-exception handler. For each crash it writes
 * the stack trace to a timestamped log under external storage. It then hands the exception to the
 * handler that was in place before, so that handler still runs.
 */
package com.welvitor.zsmartcc.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常写入 crash_ccsc 目录, 下次启动时由 MainApplication 上传
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler mDefaultHandler;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// init must run once: a second call would store this object as the previous handler, and
		// uncaughtException would then call itself.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "crash_ccsc");
		dir.mkdirs();
		try {
			// Names look like crash-<millis>.log, so crashes at different milliseconds get
			// separate files.
			PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + System.currentTimeMillis() + ".log")));
			ex.printStackTrace(writer);
			writer.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
