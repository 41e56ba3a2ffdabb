/*
 * Started service that downloads the upgrade package from UpdateUtil.UPDATE_URL into a file under
 * external storage on a worker thread. It then posts back to the main thread, which either opens
 * the package installer or shows a failure toast, and stops the service in both cases. The target
 * paths are stored in UpdateUtil's static fields before the thread starts, so download and install
 * read the same file.
 */
package com.welvitor.zsmartcc.sc.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.welvitor.zsmartcc.utils.UpdateUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * 下载 UpdateUtil.UPDATE_URL 的升级包到 downloadDir, 完成后打开安装
 */
public class UpdateService extends Service {
	/**
	 * Built while the service object is constructed on the main thread, so posted Runnables run
	 * there, where startActivity, Toast and stopSelf are called.
	 */
	private Handler mHandler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding always returns null.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// These shared static paths must be set before the thread starts, because download() and
		// the install intent both read them.
		UpdateUtil.updateDir = new File(Environment.getExternalStorageDirectory(), UpdateUtil.downloadDir);
		UpdateUtil.updateFile = new File(UpdateUtil.updateDir, "zsmartcc.apk");
		new Thread() {
			@Override
			public void run() {
				final boolean ok = download();
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent install = new Intent(Intent.ACTION_VIEW);
							install.setDataAndType(Uri.fromFile(UpdateUtil.updateFile),
									"application/vnd.android.package-archive");
							install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(install);
						} else {
							Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
						}
						stopSelf();
					}
				});
			}
		}.start();
		// If the process is killed mid-download, the service is not restarted and the download is
		// not resumed.
		return START_NOT_STICKY;
	}

	private boolean download() {
		try {
			UpdateUtil.updateDir.mkdirs();
			InputStream in = new URL(UpdateUtil.UPDATE_URL).openStream();
			OutputStream out = new FileOutputStream(UpdateUtil.updateFile);
			byte[] buf = new byte[8192];
			// read returns -1 at end of stream, so the loop ends on any value not above 0.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
