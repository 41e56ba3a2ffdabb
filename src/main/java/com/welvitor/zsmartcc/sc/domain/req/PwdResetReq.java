/*
 * Carries what a password reset needs: the channel, the mobile number, the new password and the
 * SMS code.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 重置密码请求
 */
public class PwdResetReq {
	private String channel;

	private String mobileNo;

	/**
	 * The new password is held as plain text exactly as the caller sets it.
	 */
	private String newPwd;

	/**
	 * 短信验证码
	 */
	private String validateCode;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getNewPwd() {
		return newPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public String getValidateCode() {
		return validateCode;
	}

	public void setValidateCode(String validateCode) {
		this.validateCode = validateCode;
	}
}
