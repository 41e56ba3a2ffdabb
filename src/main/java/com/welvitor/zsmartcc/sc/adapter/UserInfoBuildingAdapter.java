/*
 * Connects building records to SortLetterAdapter by telling it which field is the row's name and
 * which is its sort letter.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;

import com.welvitor.zsmartcc.sc.domain.CCRBuildingModel;

import java.util.List;

/**
 * 楼宇列表, 按拼音首字母分组, 每组第一行显示字母
 */
public class UserInfoBuildingAdapter extends SortLetterAdapter<CCRBuildingModel> {
	public UserInfoBuildingAdapter(Context ctxt, List<CCRBuildingModel> lst) {
		super(ctxt, lst);
	}

	@Override
	String getName(CCRBuildingModel item) {
		return item.getBuildingName();
	}

	@Override
	String getSortLetter(CCRBuildingModel item) {
		// The letter is read as stored on the model; this adapter does not compute it.
		return item.getSortLetter();
	}
}
