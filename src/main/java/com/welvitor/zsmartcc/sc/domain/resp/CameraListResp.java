/*
 * Wraps the list of cameras a user follows in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.AttentionCamerDto;

import java.util.List;

/**
 * 用户关注的摄像头列表返回
 */
public class CameraListResp extends BaseResp {
	private List<AttentionCamerDto> camers;

	public List<AttentionCamerDto> getCamers() {
		return camers;
	}

	public void setCamers(List<AttentionCamerDto> camers) {
		this.camers = camers;
	}
}
