/*
 * Service order list reply: BaseResp plus a list of ServiceOrderDto. The setter stores the given
 * list object and the getter returns that same object.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.ServiceOrderDto;

import java.util.List;

/**
 * 服务订单列表返回
 */
public class ServiceOrderListResp extends BaseResp {
	private List<ServiceOrderDto> orders;

	public List<ServiceOrderDto> getOrders() {
		return orders;
	}

	public void setOrders(List<ServiceOrderDto> orders) {
		this.orders = orders;
	}
}
