/*
 * Serializable response body that adds a list of FranchiseeDetail records to BaseResp; the getter
 * returns the same list the setter was given, or null if it was never set.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.FranchiseeDetail;

import java.io.Serializable;
import java.util.List;

public class AppFranchiseeListResp extends BaseResp implements Serializable {

    private List<FranchiseeDetail> franchisees;

    public List<FranchiseeDetail> getFranchisees() {
        return franchisees;
    }

    public void setFranchisees(List<FranchiseeDetail> franchisees) {
        this.franchisees = franchisees;
    }
}
