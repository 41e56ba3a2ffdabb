/*
 * Wraps the list of shop categories in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.ShopType;

import java.util.List;

/**
 * 商铺分类返回
 */
public class FranchiseeTypeResp extends BaseResp {
	private List<ShopType> shopTypes;

	public List<ShopType> getShopTypes() {
		return shopTypes;
	}

	public void setShopTypes(List<ShopType> shopTypes) {
		this.shopTypes = shopTypes;
	}
}
