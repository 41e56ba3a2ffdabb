/*
 * Carries one online booking: channel, service item, user, contact name and phone, address,
 * booking time and remarks. The fields are set through setters and stored without checks.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 在线预定请求bean
 */
public class ServiceOrderReq {
	/**
	 * 请求渠道
	 */
	private int channel;

	/**
	 * 服务项目ID
	 */
	private String serviceId;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 预定人
	 */
	private String userName;

	/**
	 * 联系电话
	 */
	private String phone;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 预定时间 yyyy-MM-dd HH:mm:ss
	 */
	private String bespDate;

	/**
	 * 备注
	 */
	private String comments;

	/**
	 * Unlike the channel field in the other requests here, this one is an int, so it reads 0 when
	 * never set instead of null.
	 */
	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	/**
	 * Id of the user placing the booking. userName and phone hold the contact given for this
	 * order.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBespDate() {
		return bespDate;
	}

	/**
	 * The time is kept as text, so a value outside the yyyy-MM-dd HH:mm:ss form is not rejected
	 * here.
	 */
	public void setBespDate(String bespDate) {
		this.bespDate = bespDate;
	}

	public String getComments() {
		return comments;
	}

	/**
	 * Free-text remarks, which may be null.
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}
}
