/*
 * Wraps the list of areas in a BaseResp, so result and resultMsg come with it.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 区域列表返回
 */
public class AreaListResp extends BaseResp {
	private List<Area> cityAreaList;

	public List<Area> getCityAreaList() {
		return cityAreaList;
	}

	public void setCityAreaList(List<Area> cityAreaList) {
		this.cityAreaList = cityAreaList;
	}
}
