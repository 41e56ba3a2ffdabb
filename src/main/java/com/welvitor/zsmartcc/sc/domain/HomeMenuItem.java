/*
 * Immutable home menu entry pairing an icon resource id and a label with the class of the page it
 * opens.
 */
package com.welvitor.zsmartcc.sc.domain;

/**
 * 首页菜单项: 图标, 名称和打开的页面
 */
public class HomeMenuItem {
	private int icon;

	private String name;

	/**
	 * Any class is accepted here, with no check that it is a page that can be started.
	 */
	private Class<?> target;

	public HomeMenuItem(int icon, String name, Class<?> target) {
		this.icon = icon;
		this.name = name;
		this.target = target;
	}

	public int getIcon() {
		return icon;
	}

	public String getName() {
		return name;
	}

	public Class<?> getTarget() {
		return target;
	}
}
