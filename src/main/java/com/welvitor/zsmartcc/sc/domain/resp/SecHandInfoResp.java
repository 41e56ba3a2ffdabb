/*
 * Detail reply for one second-hand posting. It extends BaseResp with publisher id, title,
 * description, price, category name, address, contact person and phone, and a list of image
 * addresses. Unlike the Goods list item, it has no publish time or avatar. Instead it has the
 * description and contact fields.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 二手信息详情返回
 */
public class SecHandInfoResp extends BaseResp {
	/**
	 * 发布人id
	 */
	private String userId;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 描述
	 */
	private String desc;

	/**
	 * 价格
	 */
	private String price;

	/**
	 * 分类名称
	 */
	private String className;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * 联系人
	 */
	private String contactPerson;

	/**
	 * 联系电话
	 */
	private String contactPhone;

	/**
	 * 图片地址
	 */
	private List<String> shImages;

	/**
	 * Publisher id. It is the same kind of value as LoginResp.getUserId.
	 */
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Price as a String, held the same way as in Goods.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactPerson() {
		return contactPerson;
	}

	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	/**
	 * Returns the held list itself, not a copy; null until set.
	 */
	public List<String> getShImages() {
		return shImages;
	}

	public void setShImages(List<String> shImages) {
		this.shImages = shImages;
	}
}
