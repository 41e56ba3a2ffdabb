/*
 * Gathers everything needed to publish a second-hand listing: area, publisher, title, description,
 * price, category, address, contact details, type and uploaded images. Each setter stores its
 * value as given, so a caller must fill every field it needs before sending. Images are the
 * results of an earlier upload, kept as UploadImgResp entries.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;

import java.util.List;

/**
 * 发布二手信息请求
 */
public class SecHandPubReq {
	/**
	 * 小区id
	 */
	private String ccId;

	/**
	 * 发布人id
	 */
	private String publishPersonId;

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
	 * 分类id
	 */
	private String classId;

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
	 * 类型 1-转让 2-求购
	 */
	private String type;

	/**
	 * 上传的图片
	 */
	private List<UploadImgResp> shImages;

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getPublishPersonId() {
		return publishPersonId;
	}

	/**
	 * Publisher of the listing, set by the caller rather than filled in here.
	 */
	public void setPublishPersonId(String publishPersonId) {
		this.publishPersonId = publishPersonId;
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

	public String getPrice() {
		return price;
	}

	/**
	 * The price is a string, so "12.50" and text that is not a number are both accepted, and no
	 * numeric check or rounding is done.
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	public String getClassId() {
		return classId;
	}

	public void setClassId(String classId) {
		this.classId = classId;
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

	public String getType() {
		return type;
	}

	/**
	 * Holds the same "1"/"2" type codes as SecHandListReq.type, so a published listing can be
	 * matched by that filter.
	 */
	public void setType(String type) {
		this.type = type;
	}

	public List<UploadImgResp> getShImages() {
		return shImages;
	}

	/**
	 * Stores the caller's list by reference; no copy is made and null is allowed.
	 */
	public void setShImages(List<UploadImgResp> shImages) {
		this.shImages = shImages;
	}
}
