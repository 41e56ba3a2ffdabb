package com.welvitor.zsmartcc.sc.domain;

/**
 * Description: 用户信息bean
 * 
 */

public class User {
	/**
	 * 客服ID
	 */
	private long ccId;

	/**
	 * 用户系统id
	 */
	private long userId;

	/**
	 * 用户名
	 */
	private String userName;

	/**
	 * 用户code
	 */
	private String userCode;

	/**
	 * 密码
	 */
	private String password;
	/**
	 * 电话号码
	 */
	private String mobileNo;
	/**
	 * 地址
	 */
	private String address;
	/**
	 * 邮件
	 */
	private String email;
	/**
	 * 错误码
	 */
	private String errCode;
	/**
	 * 错误描述
	 */
	private String errDesc;
}
