/*
 * Returns one page of franchisee ratings plus the overall count, in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

/**
 * 加盟商评价列表返回
 */
public class FranchiseeGradeListResp extends BaseResp {
	private List<FranchiseeGrade> grades;

	/**
	 * 评价总数
	 */
	private int rowCount;

	public List<FranchiseeGrade> getGrades() {
		return grades;
	}

	public void setGrades(List<FranchiseeGrade> grades) {
		this.grades = grades;
	}

	public int getRowCount() {
		return rowCount;
	}

	/**
	 * Set separately from grades, so it need not equal grades.size(). It reads 0 when never set.
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}
}
