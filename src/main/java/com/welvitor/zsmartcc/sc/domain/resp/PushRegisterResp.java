/*
 * Response body for push registration that adds a single message instance id string to BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.io.Serializable;

/**
 *
 * 注册推送消息返回参数
 *
 */
public class PushRegisterResp extends BaseResp implements  Serializable{
    private  String msgInstId;

    public String getMsgInstId() {
        return msgInstId;
    }

    public void setMsgInstId(String msgInstId) {
        this.msgInstId = msgInstId;
    }
}
