/*
 * Serializable weather snapshot with humidity, wind direction, wind force and temperature, all
 * held as display text.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;

/**
 * Description: 环境质量-天气
 */
public class Weather implements Serializable {
	// 相对湿度
	private String humidity;

	// 风向
	private String wind;

	// 风力
	private String speed;

	// 温度
	private String temperature;

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	/**
	 * The wind force is held as text; no unit or number type is set here.
	 */
	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}
}
