/*
 * Constants marking a message as received (0) or sent (1).
 */
package com.welvitor.zsmartcc.sc.domain;

/**
 * 聊天消息方向: 发出的消息在右侧, 收到的在左侧
 */
public class ChatMessage {
	public static final int MSG_TYPE_IN = 0;

	public static final int MSG_TYPE_OUT = 1;
}
