/*
 * Holds one news or notice list entry: its id, title and publish time.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 资讯内容 (新闻或公告) 列表项
 */
public class Content {
	private String contentId;

	private String title;

	/**
	 * 发布时间
	 */
	private String createDate;

	/**
	 * Id of the content item.
	 */
	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * The publish time is text and is stored as given.
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
}
