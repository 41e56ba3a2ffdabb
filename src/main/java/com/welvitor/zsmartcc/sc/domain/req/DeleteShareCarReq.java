/*
 * Carries the channel, share id and user id that together name which carpool post a user asks to
 * delete. The setters store values unchecked, so any field never set reads back as null.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 删除拼车请求
 */
public class DeleteShareCarReq {
	/**
	 * 请求渠道
	 */
	private String channel;

	/**
	 * 拼车id
	 */
	private String shareId;

	/**
	 * 用户id
	 */
	private String userId;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
