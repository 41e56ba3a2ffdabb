/*
 * Holds one carpool post and is used both for list entries and for the detail view, so a list item
 * carries every detail field as well. It extends BaseResp, so a detail reply brings result and
 * resultMsg in the same object. The post covers the publisher, the direction, the route and time,
 * the contact details and the remarks.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 拼车信息, 列表项和详情共用
 */
public class CarpoolItem extends BaseResp {
	/**
	 * 拼车id
	 */
	private String shareId;

	/**
	 * 发布人id
	 */
	private String userId;

	/**
	 * 发布人
	 */
	private String userName;

	/**
	 * 发布人头像
	 */
	private String headPic;

	/**
	 * 发布时间
	 */
	private String createDate;

	/**
	 * 类型 P-乘客找车主 C-车主找乘客
	 */
	private String type;

	/**
	 * 类型名称
	 */
	private String typeName;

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

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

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

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * The time is held as text, with no parsing here.
	 */
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getType() {
		return type;
	}

	/**
	 * The type is the text "P" or "C". typeName holds the matching label, and the two are set
	 * separately.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	/**
	 * The accessor pair is getEndpoint/setEndpoint, with a lower-case p, unlike startPoint's
	 * getStartPoint.
	 */
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	public String getStartDate() {
		return startDate;
	}

	/**
	 * The departure time is text, just like createDate.
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getMidWay() {
		return midWay;
	}

	/**
	 * The waypoints are a single free-text string, not a list.
	 */
	public void setMidWay(String midWay) {
		this.midWay = midWay;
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

	/**
	 * The contact phone is held as text, so leading zeros and plus signs are kept.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSex() {
		return sex;
	}

	/**
	 * Sex is an unchecked string, left null when not given.
	 */
	public void setSex(String sex) {
		this.sex = sex;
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
