/*
 * Carries only the request channel for the property list.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 物业列表请求
 */
public class GetPropertysReq {
	private String channel;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
