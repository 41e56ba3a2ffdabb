package com.welvitor.zsmartcc.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.welvitor.zsmartcc.sc.R;

/**
 * 等待对话框
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		dialog.setContentView(R.layout.dialog_material_load);
		dialog.setCancelable(false);
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.tv_load_msg)).setText(message);
	}
}
