/*
 * Login reply fields on top of BaseResp. DataReference.getUserInfo rebuilds this object from the
 * JSON saved under "userInfo", and PushReceiver reads the user id from it to register for push.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 登录返回, 整体以 JSON 存于 "userInfo"
 */
public class LoginResp extends BaseResp {
	/**
	 * Sent as "userId" in the push registration request that PushReceiver.onBind posts.
	 */
	private String userId;

	private String userCode;

	/**
	 * 用户类型 1-商户
	 */
	private String userType;

	private String headPic;

	/**
	 * 所属小区id
	 */
	private String ccId;

	private String mobileNo;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Type code kept as text, so checks compare Strings rather than numbers.
	 */
	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}
}
