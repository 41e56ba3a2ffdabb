/*
 * Holds the channel and the user id whose real-name record is being looked up.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 查询实名认证信息请求
 */
public class GetAuthReq {
	/**
	 * Request channel, held as text.
	 */
	private String channel;

	private String userId;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
