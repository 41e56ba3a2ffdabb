/*
 * Serializable container grouping the weather, air, noise and water readings, each as its own
 * object.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;

/**
 * Description: 环境质量 (天气, 空气, 噪声, 水质)
 */
public class Enviroment implements Serializable {
	// 天气
	private Weather weather;

	// 空气
	private Air air;

	// 噪声
	private Noise noise;

	// 水质
	private Water water;

	public Weather getWeather() {
		return weather;
	}

	public void setWeather(Weather weather) {
		this.weather = weather;
	}

	public Air getAir() {
		return air;
	}

	public void setAir(Air air) {
		this.air = air;
	}

	/**
	 * Any part stays null until it is set, so callers check each one before reading its fields.
	 */
	public Noise getNoise() {
		return noise;
	}

	public void setNoise(Noise noise) {
		this.noise = noise;
	}

	public Water getWater() {
		return water;
	}

	public void setWater(Water water) {
		this.water = water;
	}
}
