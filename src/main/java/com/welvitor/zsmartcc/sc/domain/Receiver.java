/*
 * Serializable summary of one message session: its id, each side's message instance id, name,
 * picture and sex, then the last message, its type and time, and the unread count. Every value is
 * a string with a plain getter and setter, and nothing here checks or converts any of them.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 一个消息会话: 双方实例及最后一条消息
 */
public class Receiver implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible changes to the
	 * fields.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 会话ID
	 */
	private String sessionId;

	/**
	 * 发起方消息实例ID
	 */
	private String sender;

	/**
	 * Display fields for the sending side; the three receiver fields below follow the same pattern
	 * for the other side.
	 */
	private String senderName;

	private String senderPic;

	private String senderSex;

	/**
	 * 接收方消息实例ID
	 */
	private String receiver;

	private String receiverName;

	private String receiverPic;

	private String receiverSex;

	/**
	 * 最后一条消息
	 */
	private String lastMsg;

	/**
	 * 最后一条消息类型: 0 文字, 1 图片, 2 语音
	 */
	private String lastMsgType;

	/**
	 * 最后一条消息时间
	 */
	private String lastMsgDate;

	/**
	 * 未读(离线)消息数
	 */
	private String offLineMsgCount;

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSender() {
		return sender;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderPic() {
		return senderPic;
	}

	public void setSenderPic(String senderPic) {
		this.senderPic = senderPic;
	}

	public String getSenderSex() {
		return senderSex;
	}

	public void setSenderSex(String senderSex) {
		this.senderSex = senderSex;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getReceiverPic() {
		return receiverPic;
	}

	public void setReceiverPic(String receiverPic) {
		this.receiverPic = receiverPic;
	}

	public String getReceiverSex() {
		return receiverSex;
	}

	public void setReceiverSex(String receiverSex) {
		this.receiverSex = receiverSex;
	}

	public String getLastMsg() {
		return lastMsg;
	}

	public void setLastMsg(String lastMsg) {
		this.lastMsg = lastMsg;
	}

	public String getLastMsgType() {
		return lastMsgType;
	}

	/**
	 * Here the type is a text code, 0, 1 or 2, while ServMsg holds its type as an int, so this one
	 * must be compared as a string, for example "1" and not 1.
	 */
	public void setLastMsgType(String lastMsgType) {
		this.lastMsgType = lastMsgType;
	}

	public String getLastMsgDate() {
		return lastMsgDate;
	}

	/**
	 * The time is kept as text, so ordering sessions by it depends on the format the server sends.
	 */
	public void setLastMsgDate(String lastMsgDate) {
		this.lastMsgDate = lastMsgDate;
	}

	public String getOffLineMsgCount() {
		return offLineMsgCount;
	}

	/**
	 * The unread count is text too, so a badge or total needs it parsed first, with a null or
	 * empty value handled.
	 */
	public void setOffLineMsgCount(String offLineMsgCount) {
		this.offLineMsgCount = offLineMsgCount;
	}
}
