package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * 渐显文字: setText 之后 show() 让新文字淡入
 */
public class SecretTextView extends TextView {

	public SecretTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void show() {
		AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(1000);
		startAnimation(fadeIn);
	}
}
