/*
 * Carries the uploaded image list for a user's new avatar and the id of that user.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;

import java.util.List;

/**
 * 修改头像请求
 */
public class UserHeadReq {
	/**
	 * 上传后的头像
	 */
	private List<UploadImgResp> picPath;

	private String userId;

	public List<UploadImgResp> getPicPath() {
		return picPath;
	}

	/**
	 * A list is stored even though it holds an avatar. The reference is kept as given.
	 */
	public void setPicPath(List<UploadImgResp> picPath) {
		this.picPath = picPath;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
