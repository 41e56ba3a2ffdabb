/*
 * Request body for publishing a passenger carpool post: community and user ids, start and end
 * points, departure time, contact name, phone, sex, seat count and notes, all as strings. Compared
 * with CarpoolReq, the driver post, it has a seat count instead of the stops and car model. No
 * field is checked or converted here, so the caller is responsible for required values and
 * formats.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 发布拼车(乘客)请求
 */
public class CarpoolPassReq {
	/**
	 * 小区id
	 */
	private String ccId;

	/**
	 * 用户id
	 */
	private String userId;

	/**
	 * 起点
	 */
	private String startPoint;

	/**
	 * 终点
	 */
	private String endpoint;

	/**
	 * 出发时间
	 */
	private String startDate;

	/**
	 * 联系人
	 */
	private String contactPerson;

	/**
	 * 联系电话
	 */
	private String mobile;

	/**
	 * 性别
	 */
	private String sex;

	/**
	 * 座位数
	 */
	private String seatsNum;

	/**
	 * 补充说明
	 */
	private String comments;

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getEndpoint() {
		return endpoint;
	}

	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * The departure time is stored as text, in whatever format the caller writes.
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSeatsNum() {
		return seatsNum;
	}

	/**
	 * The seat count is text; nothing here checks that it is a number or greater than zero.
	 */
	public void setSeatsNum(String seatsNum) {
		this.seatsNum = seatsNum;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
