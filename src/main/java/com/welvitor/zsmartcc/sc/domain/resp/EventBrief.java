/*
 * Holds one event list entry: its id, the first picture, the content, occurrence time, place and
 * type name. Only the first picture is included, while the full set travels in the requests as a
 * list.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 事件列表项
 */
public class EventBrief {
	/**
	 * Id used to ask for the event's records in EventInfoReq.
	 */
	private String eventId;

	/**
	 * 第一张图片地址
	 */
	private String firstPic;

	/**
	 * 事件内容
	 */
	private String content;

	/**
	 * 发生时间
	 */
	private String occurDate;

	/**
	 * 地点
	 */
	private String address;

	/**
	 * 事件类型
	 */
	private String typeName;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getFirstPic() {
		return firstPic;
	}

	/**
	 * Only one picture address, as a string rather than an upload result.
	 */
	public void setFirstPic(String firstPic) {
		this.firstPic = firstPic;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOccurDate() {
		return occurDate;
	}

	/**
	 * The occurrence time is text and is not parsed here.
	 */
	public void setOccurDate(String occurDate) {
		this.occurDate = occurDate;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
