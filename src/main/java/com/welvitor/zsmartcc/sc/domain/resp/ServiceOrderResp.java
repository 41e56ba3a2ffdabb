package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 在线预定返回
 */
public class ServiceOrderResp extends BaseResp {
}
