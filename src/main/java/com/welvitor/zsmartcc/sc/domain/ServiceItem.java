/*
 * Serializable service package offered by a shop, with id, name, description and price, all held
 * as strings.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 商铺服务项目(套餐)
 */
public class ServiceItem implements Serializable {
	/**
	 * 服务项目ID
	 */
	private String serviceId;

	/**
	 * 名称
	 */
	private String name;

	/**
	 * 简介
	 */
	private String comments;

	/**
	 * 价格
	 */
	private String price;

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getPrice() {
		return price;
	}

	/**
	 * The price is kept as text as received, so any sum or comparison needs parsing first, and a
	 * null or non-numeric value has to be handled.
	 */
	public void setPrice(String price) {
		this.price = price;
	}
}
