/*
 * Response body that adds a list of AffairItem entries to what BaseResp holds; the setter stores
 * the list reference exactly as passed.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import java.util.List;

public class AffairItemResp extends BaseResp
{
    private List<AffairItem> workItems;

    public List<AffairItem> getWorkItems()
    {
        return workItems;
    }

    public void setWorkItems(List<AffairItem> workItems)
    {
        this.workItems = workItems;
    }


}
