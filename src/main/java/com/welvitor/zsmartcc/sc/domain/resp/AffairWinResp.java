/*
 * Response body that adds a list of AffairWin entries to BaseResp, stored and returned by
 * reference.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

public class AffairWinResp extends BaseResp {
    List<AffairWin> workWins;

    public List<AffairWin> getWorkWins() {
        return workWins;
    }

    public void setWorkWins(List<AffairWin> workWins) {
        this.workWins = workWins;
    }
}
