/*
 * Serializable water pH reading with a value and a grade, both text; it has the same shape as
 * ResiduaChlorine and Turbidity.
 */
package com.welvitor.zsmartcc.sc.domain.env;

import java.io.Serializable;

/**
 * Description: 环境质量-水质 PH
 */
public class PH implements Serializable {
	// 数值
	private String value;

	// 等级, 如 合格/不合格
	private String level;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
