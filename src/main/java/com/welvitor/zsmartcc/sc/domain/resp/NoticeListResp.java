/*
 * Announcement list reply: BaseResp plus a list of Content items under anounceList, which is null
 * until set.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 公告列表返回
 */
public class NoticeListResp extends BaseResp {
	private List<Content> anounceList;

	public List<Content> getAnounceList() {
		return anounceList;
	}

	public void setAnounceList(List<Content> anounceList) {
		this.anounceList = anounceList;
	}
}
