/*
 * Holds the express-platform token reply. It does not extend BaseResp, and uses its own err_code
 * and access_token field names.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 快递开放平台获取 access_token 返回, err_code 0 为成功
 */
public class GetAccessTokenResp {
	/**
	 * An int defaults to 0, the success code, so an unset err_code reads as success.
	 */
	private int err_code;

	private String access_token;

	public int getErr_code() {
		return err_code;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}
}
