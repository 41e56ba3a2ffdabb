/*
 * Holds a followed camera's id, name and code as plain strings. It implements Serializable, so
 * instances can be written with Java serialization, for example into an Intent or a Bundle.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 关注的摄像头
 * 
 */
public class AttentionCamerDto implements Serializable {
	private String camerId; // 摄像头ID
	private String camerName; // 摄像头名称
	private String camerCode; // 摄像头编码

	public String getCamerId() {
		return camerId;
	}

	public void setCamerId(String camerId) {
		this.camerId = camerId;
	}

	public String getCamerName() {
		return camerName;
	}

	public void setCamerName(String camerName) {
		this.camerName = camerName;
	}

	public String getCamerCode() {
		return camerCode;
	}

	public void setCamerCode(String camerCode) {
		this.camerCode = camerCode;
	}

}
