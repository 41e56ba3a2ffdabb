/*
 * Request to delete a message session, naming the channel, the session id and the caller's own
 * message instance id.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 删除消息会话请求
 */
public class DelMsgSessionReq {
	/**
	 * 请求渠道
	 */
	private String channel;

	private String sessionId;

	/**
	 * 自己的消息实例ID
	 */
	private String msgInstId;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getMsgInstId() {
		return msgInstId;
	}

	/**
	 * This is the same kind of id that Receiver holds as sender or receiver.
	 */
	public void setMsgInstId(String msgInstId) {
		this.msgInstId = msgInstId;
	}
}
