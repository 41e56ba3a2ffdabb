/*
 * Serializable shop type with id, name and its list of channels. TopMenuAdapter shows typeName,
 * and typeId with the channel list is what SubMenuAdapter takes.
 */
package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 商铺分类, 含其下渠道
 */
public class ShopType implements Serializable {
	/**
	 * 分类ID
	 */
	private String typeId;

	/**
	 * 分类名称
	 */
	private String typeName;

	/**
	 * 分类下的渠道
	 */
	private List<ShopChannel> channels;

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * May be null; SubMenuAdapter treats a null list as empty.
	 */
	public List<ShopChannel> getChannels() {
		return channels;
	}

	public void setChannels(List<ShopChannel> channels) {
		this.channels = channels;
	}
}
