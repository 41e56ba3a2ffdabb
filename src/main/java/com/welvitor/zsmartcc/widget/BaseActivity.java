/*
 * Base Activity that holds the current request controller for subclasses, a lazily created
 * DataReference, and one reused loading dialog.
 */
package com.welvitor.zsmartcc.widget;

import android.support.v4.app.FragmentActivity;

import com.android.http.LoadController;
import com.welvitor.zsmartcc.utils.DataReference;

/**
 * Activity 基类: 当前请求, 偏好设置和网络等待框
 */
public class BaseActivity extends FragmentActivity {
	protected LoadController mLoadController;

	private DataReference mDataReference;

	private NetProgressDialog mNetProgressDialog;

	public DataReference getDataReference() {
		if (mDataReference == null) {
			mDataReference = new DataReference(this);
		}
		return mDataReference;
	}

	/**
	 * Created once with the text "加载中..." and reused on later calls.
	 */
	public void showNetProgressDialog() {
		if (mNetProgressDialog == null) {
			mNetProgressDialog = new NetProgressDialog(this);
			mNetProgressDialog.setContent("加载中...");
		}
		mNetProgressDialog.show();
	}

	/**
	 * Does nothing if the dialog was never created.
	 */
	public void cancelNetProgressDialog() {
		if (mNetProgressDialog != null) {
			mNetProgressDialog.cancel();
		}
	}
}
