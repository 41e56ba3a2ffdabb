/*
 * One of the user's own reviews: shop name, review text, time and rating, all strings.
 */
package com.welvitor.zsmartcc.sc.domain;

/**
 * 我的评论条目
 */
public class UserGrade {
	/**
	 * 商铺名称
	 */
	private String shopName;

	/**
	 * 评论内容
	 */
	private String comments;

	/**
	 * 评论时间
	 */
	private String gradeDate;

	/**
	 * 星级
	 */
	private String level;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getGradeDate() {
		return gradeDate;
	}

	public void setGradeDate(String gradeDate) {
		this.gradeDate = gradeDate;
	}

	/**
	 * The rating is text, like Franchisee's level, so a star display has to parse it first.
	 */
	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
