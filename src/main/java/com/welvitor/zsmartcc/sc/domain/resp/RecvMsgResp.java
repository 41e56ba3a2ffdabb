/*
 * Serializable response body that adds a list of ServMsg entries to BaseResp, held by reference
 * and null until set.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.ServMsg;

import java.io.Serializable;
import java.util.List;

public class RecvMsgResp extends BaseResp implements Serializable
{
    private List<ServMsg> servMsgs;

    public List<ServMsg> getServMsgs()
    {
        return servMsgs;
    }

    public void setServMsgs(List<ServMsg> servMsgs)
    {
        this.servMsgs = servMsgs;
    }
}
