/*
 * Returns one affair guide: the item name, preconditions, materials, steps, time limit, and
 * whether a linked approval exists along with what it is. It extends BaseResp, so it also carries
 * result and resultMsg.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 办事指南返回
 */
public class AffairGuideResp extends BaseResp {
	/**
	 * 事项名称
	 */
	private String itemName;

	/**
	 * 前置条件
	 */
	private String condition;

	/**
	 * 所需材料
	 */
	private String meterial;

	/**
	 * 办理程序
	 */
	private String program;

	/**
	 * 办理时限
	 */
	private String limitDate;

	/**
	 * 是否有关联业务审核 Y/N
	 */
	private String ccAuditFlag;

	/**
	 * 关联业务
	 */
	private String ccAuditItem;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public String getMeterial() {
		return meterial;
	}

	public void setMeterial(String meterial) {
		this.meterial = meterial;
	}

	public String getProgram() {
		return program;
	}

	public void setProgram(String program) {
		this.program = program;
	}

	/**
	 * The time limit is free text, not a parsed date.
	 */
	public String getLimitDate() {
		return limitDate;
	}

	public void setLimitDate(String limitDate) {
		this.limitDate = limitDate;
	}

	public String getCcAuditFlag() {
		return ccAuditFlag;
	}

	/**
	 * The flag is the text "Y" or "N", not a boolean.
	 */
	public void setCcAuditFlag(String ccAuditFlag) {
		this.ccAuditFlag = ccAuditFlag;
	}

	public String getCcAuditItem() {
		return ccAuditItem;
	}

	/**
	 * Names the linked approval that ccAuditFlag points to.
	 */
	public void setCcAuditItem(String ccAuditItem) {
		this.ccAuditItem = ccAuditItem;
	}
}
