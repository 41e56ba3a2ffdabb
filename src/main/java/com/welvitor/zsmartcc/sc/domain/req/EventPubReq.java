/*
 * Gathers what a user submits to publish an event: author, area id, content, place, type name and
 * uploaded pictures. The setters store each value as given, including null.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;

import java.util.List;

/**
 * 发布事件请求
 */
public class EventPubReq {
	/**
	 * Id of the user publishing the event.
	 */
	private String userId;

	/**
	 * 小区id
	 */
	private String ccId;

	/**
	 * 事件内容
	 */
	private String content;

	/**
	 * 地点
	 */
	private String address;

	/**
	 * 事件类型
	 */
	private String typeName;

	/**
	 * 上传后的图片
	 */
	private List<UploadImgResp> pics;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<UploadImgResp> getPics() {
		return pics;
	}

	/**
	 * Keeps the caller's list reference, so later changes to that list show through getPics.
	 */
	public void setPics(List<UploadImgResp> pics) {
		this.pics = pics;
	}
}
