/*
 * Asks for the comments of one user, on top of whatever BaseReq adds.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 我的评论请求bean
 */
public class GetMyCommentReq extends BaseReq {
	/**
	 * 用户ID
	 */
	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
