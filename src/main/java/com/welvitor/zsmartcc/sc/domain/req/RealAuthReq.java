/*
 * Carries a real-name submission: the id card number and photos, the user and real name, and the
 * area, building and property the user places themself in. Every value is stored as given, with no
 * checks.
 */
package com.welvitor.zsmartcc.sc.domain.req;

import com.welvitor.zsmartcc.sc.domain.resp.UploadImgResp;

import java.util.List;

/**
 * 实名认证请求
 */
public class RealAuthReq {
	/**
	 * 身份证号
	 */
	private String cardNo;

	/**
	 * 身份证照片
	 */
	private List<UploadImgResp> cardPic;

	/**
	 * Request channel, held as text like the other ids.
	 */
	private String channel;

	private String userId;

	/**
	 * 真实姓名
	 */
	private String userName;

	/**
	 * Area the user places themself in, next to buildingId and propertyId.
	 */
	private String areaId;

	/**
	 * Building id within the chosen property.
	 */
	private String buildingId;

	/**
	 * Property id, the same kind of id that GetBuildingReq uses to list buildings.
	 */
	private String propertyId;

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public List<UploadImgResp> getCardPic() {
		return cardPic;
	}

	/**
	 * Keeps the caller's list of uploaded card images by reference, so a null list stays null.
	 */
	public void setCardPic(List<UploadImgResp> cardPic) {
		this.cardPic = cardPic;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(String buildingId) {
		this.buildingId = buildingId;
	}

	public String getPropertyId() {
		return propertyId;
	}

	public void setPropertyId(String propertyId) {
		this.propertyId = propertyId;
	}
}
