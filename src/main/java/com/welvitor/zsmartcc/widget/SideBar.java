package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 联系人右侧字母索引条: A-Z, "#"
 */
public class SideBar extends AreaSideBar {
	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs, new String[] { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
				"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#" });
	}
}
