/*
 * Request body naming the item whose guide is fetched.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 办事指南请求
 */
public class AffairGuideReq {
	/**
	 * 事项id
	 */
	private String itemId;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
