/*
 * Asks for one page of ratings for a single franchisee. Paging is driven by pageIndex and
 * pageSize.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 加盟商评价列表请求bean
 */
public class FranchiseeGradeListReq {
	/**
	 * 加盟商ID
	 */
	private String franchiseeId;

	/**
	 * 页码, 从0开始
	 */
	private int pageIndex;

	/**
	 * 每页条数, 未设置时为 10
	 */
	private int pageSize = 10;

	public String getFranchiseeId() {
		return franchiseeId;
	}

	public void setFranchiseeId(String franchiseeId) {
		this.franchiseeId = franchiseeId;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Takes any int, including 0 or a negative value, with no range check.
	 */
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
