/*
 * Request body for publishing a driver carpool post: community and user ids, start and end points,
 * departure time, stops on the way, car model, contact name, phone, sex and notes, all as strings.
 * Compared with CarpoolPassReq, the passenger post, it has stops and a car model instead of a seat
 * count. No field is checked or converted here, so the caller is responsible for required values
 * and formats.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 发布拼车(车主)请求
 */
public class CarpoolReq {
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
	 * 途经
	 */
	private String midWay;

	/**
	 * 车型
	 */
	private String models;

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

	public String getMidWay() {
		return midWay;
	}

	/**
	 * The stops are a single string, so more than one stop has to be joined into that string by
	 * the caller.
	 */
	public void setMidWay(String midWay) {
		this.midWay = midWay;
	}

	public String getModels() {
		return models;
	}

	public void setModels(String models) {
		this.models = models;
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

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}
}
