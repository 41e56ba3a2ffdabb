/*
 * Single shared instance; getSelling passes the text straight to PinyinUtil.getStringPinYin and
 * returns its result unchanged.
 */
package com.welvitor.zsmartcc.utils;

/**
 * 汉字转拼音, 用于按首字母排序和搜索
 */
public class CharacterParser {
	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	public String getSelling(String chinese) {
		return PinyinUtil.getStringPinYin(chinese);
	}
}
