/*
 * Paging fields for list requests; index and size are strings, so callers format the numbers
 * themselves.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 分页请求基础bean
 */
public class BaseReq {
	private String pageIndex;

	private String pageSize;

	public String getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(String pageIndex) {
		this.pageIndex = pageIndex;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
