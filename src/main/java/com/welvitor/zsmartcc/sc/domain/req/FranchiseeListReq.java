/*
 * Filters the franchisee list by area, category and channel, on top of whatever BaseReq adds. Each
 * filter is a nullable string stored without checks.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 加盟商列表请求bean
 */
public class FranchiseeListReq extends BaseReq {
	/**
	 * 小区ID, 为空时全部
	 */
	private String areaId;

	/**
	 * 分类ID
	 */
	private String typeId;

	/**
	 * 渠道ID
	 */
	private String channelId;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	/**
	 * Stored as given, and left null when the caller never sets it.
	 */
	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
}
