/*
 * Carpool detail request with a shareId and a channel. channel starts as "1" unless setChannel
 * replaces it.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 获取拼车详情请求实体类
 * 
 */
public class CarpoolInfoReq {
	/**
	 * 拼车id
	 */
	private String shareId;

	/**
	 * 请求渠道
	 */
	private String channel = "1";

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
