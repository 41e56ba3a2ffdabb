package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.welvitor.zsmartcc.sc.R;

/**
 * 底部的回复输入框
 */
public class SimpleReplyPopWin extends PopupWindow {

	public SimpleReplyPopWin(Context mContext) {
		super(mContext);
		View view = View.inflate(mContext, R.layout.popwin_simple_reply, null);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		setFocusable(true);
		setOutsideTouchable(true);
		setContentView(view);
	}
}
