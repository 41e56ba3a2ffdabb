/*
 * Carries one action on an existing event: which event, who acts, which step the action is, and
 * any pictures returned by an earlier upload. The fields are read and written only through plain
 * getters and setters with no checks.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;

import java.util.List;

/**
 * 处理事件请求
 */
public class EventHandleReq {
	/**
	 * Names the event that actionFlag and pics apply to.
	 */
	private String eventId;

	/**
	 * 处理人
	 */
	private String userId;

	/**
	 * 1-投诉处理 2-处理完成 3-反馈评价
	 */
	private String actionFlag;

	/**
	 * 上传后的图片
	 */
	private List<UploadImgResp> pics;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getActionFlag() {
		return actionFlag;
	}

	/**
	 * The step code is held as text, so callers set "1", "2" or "3", never an int.
	 */
	public void setActionFlag(String actionFlag) {
		this.actionFlag = actionFlag;
	}

	public List<UploadImgResp> getPics() {
		return pics;
	}

	public void setPics(List<UploadImgResp> pics) {
		this.pics = pics;
	}
}
