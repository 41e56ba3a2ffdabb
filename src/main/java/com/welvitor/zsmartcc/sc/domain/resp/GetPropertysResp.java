/*
 * Serializable response body that adds a list of CCRPropertyModel entries to BaseResp, stored and
 * returned as the same reference.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.CCRPropertyModel;

import java.io.Serializable;
import java.util.List;

public class GetPropertysResp extends BaseResp implements Serializable {
    private List<CCRPropertyModel> propertys;

    public List<CCRPropertyModel> getPropertys() {
        return propertys;
    }

    public void setPropertys(List<CCRPropertyModel> propertys) {
        this.propertys = propertys;
    }
}
