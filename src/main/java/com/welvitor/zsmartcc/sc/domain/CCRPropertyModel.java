/*
 * Serializable property record with its id, name, an area id and a sort letter that lists use for
 * grouping.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 小区物业
 */
public class CCRPropertyModel implements Serializable {
	private String propertyId;

	private String propertyName;

	/**
	 * 所属小区id
	 */
	private String areaId;

	/**
	 * 拼音首字母, 列表分组用
	 */
	private String sortLetter;

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	/**
	 * Nothing in this class derives the letter from the name; it stays null until whoever builds
	 * the record sets it, and a null letter reaches the adapter unchanged.
	 */
	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
