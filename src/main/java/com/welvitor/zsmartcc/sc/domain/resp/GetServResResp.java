/*
 * Serializable response body that adds a list of ServRes entries to BaseResp, held by reference
 * without copying.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.ServRes;

import java.io.Serializable;
import java.util.List;

public class GetServResResp extends BaseResp implements Serializable{
    private List<ServRes> servRes;

    public List<ServRes> getServRes() {
        return servRes;
    }

    public void setServRes(List<ServRes> servRes) {
        this.servRes = servRes;
    }
}
