/*
 * Filters service orders by user, user type and a set of order states, on top of whatever BaseReq
 * adds.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import java.util.List;

/**
 * 服务订单列表请求bean
 */
public class ServiceOrderListReq extends BaseReq {
	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 用户类型 1-商户
	 */
	private String userType;

	/**
	 * 订单状态
	 */
	private List<String> orderState;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	/**
	 * The type is text, and "1" marks a merchant.
	 */
	public void setUserType(String userType) {
		this.userType = userType;
	}

	public List<String> getOrderState() {
		return orderState;
	}

	/**
	 * Several states can be asked for at once, and the list reference is kept as given.
	 */
	public void setOrderState(List<String> orderState) {
		this.orderState = orderState;
	}
}
