/*
 * Request bean that adds only windowId to whatever BaseReq carries.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 获取表单列表请求bean
 * 
 */
public class AffairItemReq extends BaseReq {
	/**
	 * 事项id
	 */
	private String windowId;

	public String getWindowId() {
		return windowId;
	}

	public void setWindowId(String windowId) {
		this.windowId = windowId;
	}
}
