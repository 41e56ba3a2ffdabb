/*
 * Request that follows or unfollows a service resource for a user, sent through the named channel.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 关注/取消关注服务资源请求: action A 关注, B 取消关注
 */
public class AttentionServReq {
	private String action;

	/**
	 * 请求渠道
	 */
	private String channel;

	private String resId;

	private String userId;

	public String getAction() {
		return action;
	}

	/**
	 * Only A (follow) and B (unfollow) are meant; nothing here checks the value, so any other
	 * string goes out as it is.
	 */
	public void setAction(String action) {
		this.action = action;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
