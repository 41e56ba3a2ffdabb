/*
 * Returns a franchisee's detail page: name, logo, star level, tag, address, description, average
 * spend, service area, phone, coordinates, pictures and service items. It extends BaseResp, so
 * result and resultMsg come with it. Lists and strings are stored as given and may be null.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.ServiceItem;

import java.util.List;

/**
 * 加盟商详情返回
 */
public class FranchiseeDetailResp extends BaseResp {
	/**
	 * 名称
	 */
	private String name;

	/**
	 * 商铺图标
	 */
	private String logo;

	/**
	 * 星级
	 */
	private String level;

	/**
	 * 标签
	 */
	private String tag;

	/**
	 * 地址
	 */
	private String location;

	/**
	 * 简介
	 */
	private String comments;

	/**
	 * 平均消费
	 */
	private String consumLevel;

	/**
	 * 服务区域
	 */
	private String serviceArea;

	/**
	 * 联系电话
	 */
	private String contactPhone;

	/**
	 * 经度
	 */
	private String lon;

	/**
	 * 纬度
	 */
	private String lat;

	/**
	 * 图片地址
	 */
	private List<String> pics;

	/**
	 * 服务项目
	 */
	private List<ServiceItem> serviceItems;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * The star level is a string, held in the same form as FranchiseeGrade.level.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getConsumLevel() {
		return consumLevel;
	}

	/**
	 * Average spend is kept as text, not as a number.
	 */
	public void setConsumLevel(String consumLevel) {
		this.consumLevel = consumLevel;
	}

	public String getServiceArea() {
		return serviceArea;
	}

	public void setServiceArea(String serviceArea) {
		this.serviceArea = serviceArea;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getLon() {
		return lon;
	}

	/**
	 * Longitude is held as a string, so it must be parsed before any map use. lat is held the same
	 * way.
	 */
	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public List<String> getPics() {
		return pics;
	}

	/**
	 * Plain picture address strings, unlike the requests' UploadImgResp lists.
	 */
	public void setPics(List<String> pics) {
		this.pics = pics;
	}

	public List<ServiceItem> getServiceItems() {
		return serviceItems;
	}

	/**
	 * Service items are offered by this franchisee. The list reference is kept as given.
	 */
	public void setServiceItems(List<ServiceItem> serviceItems) {
		this.serviceItems = serviceItems;
	}
}
