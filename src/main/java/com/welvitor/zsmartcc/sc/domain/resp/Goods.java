/*
 * Plain list-item bean for one second-hand goods listing; SecHandListResp holds these in a list.
 * Every value, price and publish time included, is a String, so no number or date parsing happens
 * here. pics holds image addresses.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 二手商品, 列表项
 */
public class Goods {
	/**
	 * 商品id
	 */
	private String goodsId;

	/**
	 * 发布人
	 */
	private String createBy;

	/**
	 * 发布时间
	 */
	private String createDate;

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 价格
	 */
	private String price;

	/**
	 * 分类名称
	 */
	private String typeName;

	/**
	 * 发布人头像
	 */
	private String headPic;

	/**
	 * 图片地址
	 */
	private List<String> pics;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Price stays a String, so callers must parse it before any arithmetic or numeric sorting.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	/**
	 * Returns the held list itself, not a copy, so changes made through it show in this object;
	 * null until set.
	 */
	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
