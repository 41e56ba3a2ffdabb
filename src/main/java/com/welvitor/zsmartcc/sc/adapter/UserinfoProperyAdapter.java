/*
 * Connects property records to SortLetterAdapter by telling it which field is the row's name and
 * which is its sort letter.
 */
package com.welvitor.zsmartcc.sc.adapter;

import android.content.Context;

import com.welvitor.zsmartcc.sc.domain.CCRPropertyModel;

import java.util.List;

/**
 * 物业列表, 按拼音首字母分组, 每组第一行显示字母
 */
public class UserinfoProperyAdapter extends SortLetterAdapter<CCRPropertyModel> {
	public UserinfoProperyAdapter(Context ctxt, List<CCRPropertyModel> lst) {
		super(ctxt, lst);
	}

	@Override
	String getName(CCRPropertyModel item) {
		return item.getPropertyName();
	}

	@Override
	String getSortLetter(CCRPropertyModel item) {
		// The letter is read as stored on the model; this adapter does not compute it.
		return item.getSortLetter();
	}
}
