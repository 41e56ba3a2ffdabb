/*
 * Returns a user's submitted real name and id card number, in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 已提交的实名认证信息
 */
public class GetResidentInfoResp extends BaseResp {
	/**
	 * 真实姓名
	 */
	private String userName;

	/**
	 * 身份证号
	 */
	private String cardNo;

	/**
	 * The real name exactly as submitted in RealAuthReq.
	 */
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
}
