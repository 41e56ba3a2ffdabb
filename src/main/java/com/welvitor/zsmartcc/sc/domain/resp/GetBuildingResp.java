/*
 * Serializable response body that adds a list of CCRBuildingModel entries to BaseResp, stored and
 * returned as the same list reference.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.CCRBuildingModel;

import java.io.Serializable;
import java.util.List;

public class GetBuildingResp extends BaseResp implements Serializable {

    private List<CCRBuildingModel> buildings ;

    public List<CCRBuildingModel> getBuildings() {
        return buildings;
    }

    public void setBuildings(List<CCRBuildingModel> buildings) {
        this.buildings = buildings;
    }
}
