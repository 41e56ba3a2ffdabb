/*
 * Detail of one service order: number, service name, price, order time and the booker's name,
 * phone and address, all as strings. Unlike the Serializable list types, it does not implement
 * Serializable, so it cannot be put into an Intent as a Serializable extra.
 */
package com.welvitor.zsmartcc.sc.domain;

/**
 * 服务订单详情
 */
public class ServiceOrderDetailDto {
	/**
	 * 订单号
	 */
	private String orderNbr;

	/**
	 * 服务名称
	 */
	private String serviceName;

	/**
	 * 价格
	 */
	private String price;

	/**
	 * 下单时间
	 */
	private String createDate;

	/**
	 * 预定人
	 */
	private String userName;

	/**
	 * 联系电话
	 */
	private String phone;

	/**
	 * 地址
	 */
	private String address;

	/**
	 * The detail carries only the order number; the list entry ServiceOrderDto also carries
	 * orderId.
	 */
	public String getOrderNbr() {
		return orderNbr;
	}

	public void setOrderNbr(String orderNbr) {
		this.orderNbr = orderNbr;
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
