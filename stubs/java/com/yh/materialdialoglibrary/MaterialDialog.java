/*
 * Stand-in for com.yh.materialdialoglibrary.MaterialDialog: a plain dialog that shows the given
 * content view and message.
 */
package com.yh.materialdialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog {

	private final Dialog mDialog;
	private final LinearLayout mContent;
	private final TextView mMessage;

	public MaterialDialog(Context context) {
		mDialog = new Dialog(context);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mMessage = new TextView(context);
		mContent.addView(mMessage);
		mDialog.setContentView(mContent);
	}

	public MaterialDialog setContentView(View view) {
		mContent.addView(view, 0);
		return this;
	}

	public MaterialDialog setMessage(CharSequence message) {
		mMessage.setText(message);
		return this;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
