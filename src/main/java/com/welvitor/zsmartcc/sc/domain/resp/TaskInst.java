/*
 * One handling record of an event: handler avatar and name, handling time, handling note and image
 * addresses. It does not extend BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 事件的一条处理记录
 */
public class TaskInst {
	/**
	 * 处理人头像
	 */
	private String headPic;

	/**
	 * 处理人
	 */
	private String staffName;

	/**
	 * 处理时间
	 */
	private String endDate;

	/**
	 * 处理说明
	 */
	private String taskComm;

	/**
	 * 图片地址
	 */
	private List<String> pics;

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	/**
	 * Raw time string. DateUtil.getTaskFormatDate turns yyyy-MM-dd HH:mm:ss into MM-dd HH:mm and
	 * returns any other format unchanged.
	 */
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getTaskComm() {
		return taskComm;
	}

	public void setTaskComm(String taskComm) {
		this.taskComm = taskComm;
	}

	public List<String> getPics() {
		return pics;
	}

	public void setPics(List<String> pics) {
		this.pics = pics;
	}
}
