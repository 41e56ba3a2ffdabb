/*
 * Carries only the id of the event whose handling records are wanted.
 */
package com.welvitor.zsmartcc.sc.domain.req;

/**
 * 事件处理记录请求
 */
public class EventInfoReq {
	private String eventId;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}
}
