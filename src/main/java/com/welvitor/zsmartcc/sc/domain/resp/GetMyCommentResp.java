/*
 * Wraps the list of the user's own comments in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.UserGrade;

import java.util.List;

/**
 * 我的评论返回
 */
public class GetMyCommentResp extends BaseResp {
	private List<UserGrade> grades;

	public List<UserGrade> getGrades() {
		return grades;
	}

	public void setGrades(List<UserGrade> grades) {
		this.grades = grades;
	}
}
