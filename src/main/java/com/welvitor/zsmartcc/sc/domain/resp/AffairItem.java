/*
 * Holds the id and name of one business item under an affairs window.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 办事窗口的业务事项
 */
public class AffairItem {
	private String itemId;

	private String itemName;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
