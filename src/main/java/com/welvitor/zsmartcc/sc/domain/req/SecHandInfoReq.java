/*
 * Carries the id of the second-hand listing whose details are wanted.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 二手信息详情请求
 */
public class SecHandInfoReq {
	/**
	 * 商品id
	 */
	private String goodsId;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}
}
