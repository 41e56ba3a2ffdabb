/*
 * Holds one residential area's id and name, plus a sort letter filled in on the client. It
 * implements Serializable so an Area can be passed as serialized state, and toString yields the
 * name for display.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.io.Serializable;

/**
 * 小区(区域)
 */
public class Area implements Serializable {
	/**
	 * Fixed serialization version, so serialized Areas stay compatible while this stays 1.
	 */
	private static final long serialVersionUID = 1L;

	private String areaId;

	private String areaName;

	/**
	 * 拼音首字母, 客户端计算
	 */
	private String sortLetter;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	/**
	 * Not supplied with the area itself; set on the client after the list arrives.
	 */
	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}

	/**
	 * 下拉框显示小区名
	 */
	@Override
	public String toString() {
		// Returns null when areaName was never set.
		return areaName;
	}
}
