/*
 * Serializable single timed reading, with both time and value as text; Noise holds these.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;

/**
 * Description: 环境质量-一次读数
 */
public class Data implements Serializable {
	// 时间
	private String time;

	// 读数
	private String data;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
