/*
 * Holds one rating entry: the rater's name and avatar, the text and the star level.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 加盟商评价条目
 */
public class FranchiseeGrade {
	/**
	 * 评价人
	 */
	private String userName;

	/**
	 * 评价人头像
	 */
	private String facePic;

	/**
	 * 评价内容
	 */
	private String comments;

	/**
	 * 星级
	 */
	private String level;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getFacePic() {
		return facePic;
	}

	/**
	 * Avatar address of the rater.
	 */
	public void setFacePic(String facePic) {
		this.facePic = facePic;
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
	 * The star level is text and is not range-checked.
	 */
	public void setLevel(String level) {
		this.level = level;
	}
}
