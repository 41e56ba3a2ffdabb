/*
 * Filters the second-hand list by type, category, date range, area and publisher, on top of
 * whatever BaseReq adds. All filters are strings and none are parsed here.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 二手信息列表请求
 */
public class SecHandListReq extends BaseReq {
	/**
	 * 类型 1-转让 2-求购
	 */
	private String type;

	/**
	 * 分类id
	 */
	private String classId;

	/**
	 * 开始日期
	 */
	private String beginDate;

	/**
	 * 结束日期
	 */
	private String endDate;

	/**
	 * 小区id
	 */
	private String ccId;

	/**
	 * 发布人id, 我的二手货
	 */
	private String userId;

	public String getType() {
		return type;
	}

	/**
	 * The type code is text, "1" or "2", and an unset type stays null.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public String getBeginDate() {
		return beginDate;
	}

	/**
	 * No date format is enforced here, so beginDate and endDate are passed on exactly as given.
	 */
	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * When set, limits the list to one publisher's own listings.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
