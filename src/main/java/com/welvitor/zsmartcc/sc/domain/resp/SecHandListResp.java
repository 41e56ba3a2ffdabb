/*
 * Second-hand list reply: BaseResp plus a list of Goods items, which is null until set.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 二手信息列表返回
 */
public class SecHandListResp extends BaseResp {
	private List<Goods> goodsList;

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}
}
