/*
 * Wraps the list of goods categories in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.GoodsType;

import java.util.List;

/**
 * 商品分类返回
 */
public class GoodTypeResp extends BaseResp {
	private List<GoodsType> goodsTypeList;

	public List<GoodsType> getGoodsTypeList() {
		return goodsTypeList;
	}

	/**
	 * Keeps the list reference as given, and it may be null.
	 */
	public void setGoodsTypeList(List<GoodsType> goodsTypeList) {
		this.goodsTypeList = goodsTypeList;
	}
}
