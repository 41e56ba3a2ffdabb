/*
 * Serializable service resource shown as a contact, with its id, name, logo address, type name,
 * message instance id and a sort letter for grouping.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 专属服务资源(联系人)
 */
public class ServRes implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * 资源ID
	 */
	private String resId;

	/**
	 * 资源名称
	 */
	private String resName;

	/**
	 * 资源图标地址
	 */
	private String resLogo;

	/**
	 * 资源类型名称
	 */
	private String typeName;

	/**
	 * 资源的消息实例ID
	 */
	private String msgInstId;

	/**
	 * 拼音首字母, 客户端计算
	 */
	private String sortLetter;

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getResName() {
		return resName;
	}

	public void setResName(String resName) {
		this.resName = resName;
	}

	public String getResLogo() {
		return resLogo;
	}

	public void setResLogo(String resLogo) {
		this.resLogo = resLogo;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getMsgInstId() {
		return msgInstId;
	}

	/**
	 * This is the same kind of id that ServMsg and Receiver hold as sender and receiver, so it is
	 * the id used to address this resource in chat.
	 */
	public void setMsgInstId(String msgInstId) {
		this.msgInstId = msgInstId;
	}

	public String getSortLetter() {
		return sortLetter;
	}

	/**
	 * The server does not fill it in; it stays null until the client sets it after loading.
	 */
	public void setSortLetter(String sortLetter) {
		this.sortLetter = sortLetter;
	}
}
