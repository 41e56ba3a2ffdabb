/*
 * Wraps the list of message session receivers in a BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.Receiver;

import java.util.List;

/**
 * 消息会话列表返回
 */
public class GetMsgSessionResp extends BaseResp {
	private List<Receiver> receivers;

	public List<Receiver> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<Receiver> receivers) {
		this.receivers = receivers;
	}
}
