/*
 * Asks for the buildings under one property, tagged with the request channel.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 楼宇列表请求
 */
public class GetBuildingReq {
	private String channel;

	/**
	 * Property whose buildings are listed.
	 */
	private String propertyId;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}
}
