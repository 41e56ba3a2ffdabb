/*
 * Filters the event list by user, completion state and an occurrence date range, on top of
 * whatever BaseReq adds. Every filter is a string, and nothing here checks or parses it.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 事件列表查询请求
 */
public class EventListReq extends BaseReq {
	/**
	 * 与我相关时的用户id
	 */
	private String userId;

	/**
	 * 状态 A-未完成 C-已完成
	 */
	private String state;

	/**
	 * 发生日期起 yyyy-MM-dd
	 */
	private String beginDate;

	/**
	 * 发生日期止 yyyy-MM-dd
	 */
	private String endDate;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getBeginDate() {
		return beginDate;
	}

	/**
	 * The date is stored as given, so text that breaks the yyyy-MM-dd form is not rejected here.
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
}
