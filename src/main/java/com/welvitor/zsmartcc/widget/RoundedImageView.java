package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角头像, 即 com.makeramen.RoundedImageView
 */
public class RoundedImageView extends com.makeramen.RoundedImageView {
	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
