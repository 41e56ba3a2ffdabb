/*
 * Response body that wraps one ServiceOrderDetailDto, rather than a list, on top of BaseResp.
 */
package com.welvitor.zsmartcc.sc.domain.resp;

import com.welvitor.zsmartcc.sc.domain.ServiceOrderDetailDto;

public class ServiceOrderDetailResp  extends BaseResp {
    private ServiceOrderDetailDto detail;

    public ServiceOrderDetailDto getDetail() {
        return detail;
    }

    public void setDetail(ServiceOrderDetailDto detail) {
        this.detail = detail;
    }
}
