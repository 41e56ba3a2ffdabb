/*
 * Response body that adds a list of CarpoolItem entries, under the name shareCars, to BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

public class CarpoolListResp extends BaseResp {
    private List<CarpoolItem> shareCars;

    public List<CarpoolItem> getShareCars() {
        return shareCars;
    }

    public void setShareCars(List<CarpoolItem> shareCars) {
        this.shareCars = shareCars;
    }
}
