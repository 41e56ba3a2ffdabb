/*
 * Serializable air reading for the environment view: index, description and advice.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;

/**
 * Description: 环境质量-空气
 */
public class Air implements Serializable {
	// 空气质量指数
	private String aqi;

	// 空气质量描述
	private String aqiDesc;

	// 出行建议
	private String suggest;

	/**
	 * The index is text, so comparing it against level thresholds needs it parsed first.
	 */
	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getAqiDesc() {
		return aqiDesc;
	}

	public void setAqiDesc(String aqiDesc) {
		this.aqiDesc = aqiDesc;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}
}
