/*
 * Serializable product category with an id and a display name, read and written only through
 * getters and setters.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 *商品分类
 * 
 */
public class GoodsType implements Serializable {
	private String shClassId; // 商品分类ID
	private String name; // 分类名称

	public String getShClassId() {
		return shClassId;
	}

	public void setShClassId(String shClassId) {
		this.shClassId = shClassId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
