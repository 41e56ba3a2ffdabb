/*
 * Serializable request for the chat session with one merchant instance. channel has no default and
 * stays null until set.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import java.io.Serializable;

/**
 * 获取与某商家的聊天会话bean
 * 
 */
public class GetMsgSessionReq implements Serializable {
	/**
	 * 对方商家实例ID
	 */
	private String msgInstId;
	/**
	 * 请求渠道
	 */
	private String channel;

	public String getMsgInstId() {
		return msgInstId;
	}

	public void setMsgInstId(String msgInstId) {
		this.msgInstId = msgInstId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
