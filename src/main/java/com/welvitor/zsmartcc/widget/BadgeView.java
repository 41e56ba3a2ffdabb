/*
 * TextView subclass with only the (Context, AttributeSet) constructor used by layout inflation; it
 * adds no behaviour.
 */
package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 未读消息数角标 (样式见布局: 红底白字)
 */
public class BadgeView extends TextView {
	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
