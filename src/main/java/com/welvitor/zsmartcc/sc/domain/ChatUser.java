/*
 * Pairs two chat parties: the inst fields describe one instance and the peerInst fields describe
 * the other, each with an id, a name and a head picture. Unlike the other domain beans it does not
 * implement Serializable.
 */
package com.welvitor.zsmartcc.sc.domain;

public class ChatUser {
	// 实例ID
	private String instId;
	// 实例名
	private String instName;
	// 实例头像
	private String instHeadPic;
	// 对端ID
	private String peerInstId;

	// 对端名称
	private String peerInstName;

	// 对端头像
	private String peerInstHeadPic;

	public String getInstId() {
		return instId;
	}

	public void setInstId(String instId) {
		this.instId = instId;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public String getInstHeadPic() {
		return instHeadPic;
	}

	public void setInstHeadPic(String instHeadPic) {
		this.instHeadPic = instHeadPic;
	}

	/**
	 * The peer accessors mirror the own-instance ones field for field, so keep the two groups in
	 * step when adding a property.
	 */
	public String getPeerInstId() {
		return peerInstId;
	}

	public void setPeerInstId(String peerInstId) {
		this.peerInstId = peerInstId;
	}

	public String getPeerInstName() {
		return peerInstName;
	}

	public void setPeerInstName(String peerInstName) {
		this.peerInstName = peerInstName;
	}

	public String getPeerInstHeadPic() {
		return peerInstHeadPic;
	}

	public void setPeerInstHeadPic(String peerInstHeadPic) {
		this.peerInstHeadPic = peerInstHeadPic;
	}
}
