/*
 * Version query reply: BaseResp plus the server's version name and package download address, both
 * plain Strings with no comparison logic here.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 版本查询返回
 */
public class QryVersionResp extends BaseResp {
	/**
	 * 服务器版本名, 如 1.2.0
	 */
	private String versionCode;

	/**
	 * 升级包下载地址
	 */
	private String downloadUrl;

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
