/*
 * Carries one feedback message and the system code it belongs to.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 意见反馈请求
 */
public class SubmitAdviReq {
	/**
	 * Feedback text, stored as given.
	 */
	private String content;

	/**
	 * 系统编码 C-社区通
	 */
	private String sysCode;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}
}
