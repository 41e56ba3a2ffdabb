/*
 * Service order list entry with id, number, service name, price and order time, all strings; like
 * the detail type it is not Serializable.
 */
package com.welvitor.zsmartcc.sc.domain;

/**
 * 服务订单列表条目
 */
public class ServiceOrderDto {
	/**
	 * 订单ID
	 */
	private String orderId;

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
	 * Both orderId and orderNbr are held here, while ServiceOrderDetailDto keeps only orderNbr, so
	 * code that needs the id later must take it from this entry.
	 */
	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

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
}
