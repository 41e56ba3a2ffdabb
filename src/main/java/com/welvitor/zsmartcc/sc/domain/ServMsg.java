/*
 * Serializable single chat message: the sender and receiver message instance ids, an int type, the
 * content and the send time.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 一条聊天消息
 */
public class ServMsg implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 发送方消息实例ID
	 */
	private String sender;

	/**
	 * 接收方消息实例ID
	 */
	private String receiver;

	/**
	 * 消息类型: 0 文字, 1 图片, 2 语音
	 */
	private int msgType;

	/**
	 * 文字内容, 或图片/语音地址
	 */
	private String msgContent;

	/**
	 * 发送时间
	 */
	private String sendDate;

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getMsgType() {
		return msgType;
	}

	/**
	 * The type decides how msgContent is read: as the text itself for 0, or as the address of a
	 * picture or voice clip for 1 and 2.
	 */
	public void setMsgType(int msgType) {
		this.msgType = msgType;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getSendDate() {
		return sendDate;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}
}
