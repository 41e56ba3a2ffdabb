/*
 * News list reply: BaseResp plus a list of Content items, which is null until set.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 新闻列表返回
 */
public class NewsListResp extends BaseResp {
	private List<Content> contentList;

	public List<Content> getContentList() {
		return contentList;
	}

	public void setContentList(List<Content> contentList) {
		this.contentList = contentList;
	}
}
