/*
 * Serializable request for one franchisee's details. channel has no default and stays null until
 * set.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import java.io.Serializable;

/**
 * 获取加盟商详情bean
 * 
 */
public class FranchiseeDetailReq implements Serializable {
	/**
	 * 加盟商ID
	 */
	private String franchiseeId;
	/**
	 * 请求渠道
	 */
	private String channel;

	public String getFranchiseeId() {
		return franchiseeId;
	}

	public void setFranchiseeId(String franchiseeId) {
		this.franchiseeId = franchiseeId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}
}
