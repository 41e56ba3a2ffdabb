/*
 * User profile reply extending BaseResp. It holds the nickname, the sex and real-name codes as
 * short Strings, contact details and avatar, and the residence chain of property and building as
 * both names and ids, plus ccId. No validation or mapping is done here. For display, Config.sex
 * maps the sex codes "1" and "2" to text.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 用户资料
 */
public class UserResp extends BaseResp {
	/**
	 * 昵称
	 */
	private String userName;

	/**
	 * 性别 1-男 2-女
	 */
	private String sex;

	private String address;

	private String mobileNo;

	private String email;

	/**
	 * 实名认证 Y-已认证 N-未认证 C-申请中 F-失败 A-居民认证
	 */
	private String realAuthFlag;

	/**
	 * 头像地址
	 */
	private String headPic;

	private String userCode;

	private String propertyName;

	private String buildingName;

	private String propertyId;

	/**
	 * 所属小区id
	 */
	private String ccId;

	private String buildingId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Returns the raw code. Config.sex.get gives null for any code other than "1" or "2".
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobileNo() {
		return mobileNo;
	}

	public void setMobileNo(String mobileNo) {
		this.mobileNo = mobileNo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Raw letter code with no enum behind it, so any check compares Strings; null when never set.
	 */
	public String getRealAuthFlag() {
		return realAuthFlag;
	}

	public void setRealAuthFlag(String realAuthFlag) {
		this.realAuthFlag = realAuthFlag;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	/**
	 * Names and ids are separate fields, so setting a name never updates the matching id.
	 */
	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}

	public String getCcId() {
		return ccId;
	}

	public void setCcId(String ccId) {
		this.ccId = ccId;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}
}
