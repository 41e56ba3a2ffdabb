/*
 * Serializable channel under a shop type; SubMenuAdapter shows channelName and passes both id and
 * name to its listener when a row is tapped.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 商铺分类下的渠道
 */
public class ShopChannel implements Serializable {
	/**
	 * 渠道ID
	 */
	private String channelId;

	/**
	 * 渠道名称
	 */
	private String channelName;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
