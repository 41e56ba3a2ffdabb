/*
 * Serializable alarm record holding an alarm id and the position as longitude and latitude text.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 告警信息, 随告警推送而来
 */
public class Health implements Serializable {
	private String alarmId; // 告警ID
	private String lng; // 经度, 首字符为东西经标志, 如 E106.23
	private String lat; // 纬度, 首字符为南北纬标志, 如 N38.48

	public String getAlarmId() {
		return alarmId;
	}

	public void setAlarmId(String alarmId) {
		this.alarmId = alarmId;
	}

	/**
	 * The hemisphere letter is part of the string, so parsing needs it removed first: E106.23
	 * becomes 106.23, and the letter gives the sign.
	 */
	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}
}
