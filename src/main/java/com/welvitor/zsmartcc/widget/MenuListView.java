package com.welvitor.zsmartcc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 二级菜单弹窗中的菜单列表
 */
public class MenuListView extends ListView {

	public MenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
