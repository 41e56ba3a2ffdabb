/*
 * Carries one rating that a user submits for a franchisee: who rates, the text and the star level.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 提交评价请求bean
 */
public class MineCommentsReq {
	/**
	 * 加盟商ID
	 */
	private String franchiseeId;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 评价内容
	 */
	private String comments;

	/**
	 * 星级
	 */
	private String level;

	public String getFranchiseeId() {
		return franchiseeId;
	}

	public void setFranchiseeId(String franchiseeId) {
		this.franchiseeId = franchiseeId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * The star level is a string and is not range-checked here. Any text, or null, is stored as
	 * given.
	 */
	public void setLevel(String level) {
		this.level = level;
	}
}
