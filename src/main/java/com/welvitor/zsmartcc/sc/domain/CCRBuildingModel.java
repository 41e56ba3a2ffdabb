/*
 * Serializable building record with its id, name, a property id and a sort letter that lists use
 * for grouping.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 楼宇
 */
public class CCRBuildingModel implements Serializable {
	private String buildingId;

	private String buildingName;

	private String propertyId;

	/**
	 * 拼音首字母, 列表分组用
	 */
	private String sortLetter;

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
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
