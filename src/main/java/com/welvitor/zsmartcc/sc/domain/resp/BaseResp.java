/*
 * Holds the status every response extends: a numeric result code and a message.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 服务器返回基础bean, result 0 为成功
 */
public class BaseResp {
	/**
	 * An int defaults to 0, the success code, so a response whose result is never set reads as
	 * success.
	 */
	private int result;

	private String resultMsg;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}
}
