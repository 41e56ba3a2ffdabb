/*
 * Serializable shop list entry holding id, logo, name, rating, tag and address, all as strings
 * with plain accessors and no checks.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 加盟商(商铺)列表条目
 */
public class Franchisee implements Serializable {
	/**
	 * 加盟商ID
	 */
	private String spId;

	/**
	 * 商铺图标
	 */
	private String logo;

	/**
	 * 名称
	 */
	private String name;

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

	public String getSpId() {
		return spId;
	}

	public void setSpId(String spId) {
		this.spId = spId;
	}

	public String getLogo() {
		return logo;
	}

	/**
	 * The logo value is stored as given; loading or showing the image is left to the code that
	 * reads it.
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * The rating is kept as text, so code that turns it into a star count has to parse it and
	 * handle a null or non-numeric value.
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
}
