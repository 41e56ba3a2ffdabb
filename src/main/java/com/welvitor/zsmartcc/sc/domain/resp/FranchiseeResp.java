/*
 * Serializable response body that adds a list of Franchisee records to BaseResp; the list is held
 * by reference and is null until it is set.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.Franchisee;

import java.io.Serializable;
import java.util.List;

public class FranchiseeResp extends BaseResp implements Serializable {
    private List<Franchisee> franchisees;

    public List<Franchisee> getFranchisees() {
        return franchisees;
    }

    public void setFranchisees(List<Franchisee> franchisees) {
        this.franchisees = franchisees;
    }
}
