package org.videolan.libvlc.domain;

import java.io.Serializable;

/**
 * 获取视频流令牌返回: result 为令牌, 转发服务器和摄像头编码
 */
public class GetStreamTokenResult implements Serializable {
	private Result result;

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
