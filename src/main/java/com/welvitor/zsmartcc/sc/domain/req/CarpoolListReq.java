/*
 * Carpool list request that adds the start province and city, a type, ccId and userId to BaseReq.
 * All values are plain strings that are stored as given, with no checks or defaults, so unset
 * fields stay null.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 获取拼车列表请求对象
 * 
 */
public class CarpoolListReq extends BaseReq {
	/**
	 * 起点位置1(省)
	 */
	private String startPointFrom;

	/**
	 * 起点位置1(市)
	 */
	private String startPointFromTo;
	/**
	 * 类型 1–车找人 2-人找车
	 */
	private String type;

	/**
	 * 线路ID
	 */
	private String ccId;

	/**
	 * 用户id
	 */
	private String userId;

	public String getStartPointFrom() {
		return startPointFrom;
	}

	public void setStartPointFrom(String startPointFrom) {
		this.startPointFrom = startPointFrom;
	}

	/**
	 * type is not checked here, so any string passes through unchanged, including values other
	 * than the two in its javadoc.
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getStartPointFromTo() {
		return startPointFromTo;
	}

	public void setStartPointFromTo(String startPointFromTo) {
		this.startPointFromTo = startPointFromTo;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
