/*
 * Serializable noise readings: a list of timed values plus one latest reading.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 环境质量-噪声
 */
public class Noise implements Serializable {
	// 各时段读数
	private List<Data> datas;

	// 最新读数
	private Data dataL;

	public List<Data> getDatas() {
		return datas;
	}

	public void setDatas(List<Data> datas) {
		this.datas = datas;
	}

	/**
	 * dataL is its own field and is not derived from the list.
	 */
	public Data getDataL() {
		return dataL;
	}

	public void setDataL(Data dataL) {
		this.dataL = dataL;
	}
}
