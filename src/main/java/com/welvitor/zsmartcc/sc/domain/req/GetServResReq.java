/*
 * Asks for a user's dedicated service resources, with action picking the followed or not-followed
 * set.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 获取专属服务资源请求: action 1 已关注, 0 未关注
 */
public class GetServResReq {
	/**
	 * 请求渠道
	 */
	private String channel;

	private String userId;

	/**
	 * Held as text, so the codes are the strings "1" and "0". Null means it was never set.
	 */
	private String action;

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

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
