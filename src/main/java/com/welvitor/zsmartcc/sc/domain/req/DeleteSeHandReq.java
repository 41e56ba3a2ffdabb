/*
 * Carries the channel, goods id and user id that together name which second-hand listing a user
 * asks to delete. The setters store values unchecked, so any field never set reads back as null.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 删除二手信息请求
 */
public class DeleteSeHandReq {
	/**
	 * 请求渠道
	 */
	private String channel;

	/**
	 * 商品id
	 */
	private String goodsId;

	/**
	 * 用户id
	 */
	private String userId;

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
