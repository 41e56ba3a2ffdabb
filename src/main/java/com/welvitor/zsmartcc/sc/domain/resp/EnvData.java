package com.welvitor.zsmartcc.sc.domain.resp;

/**
 * 环境数据
 */
public class EnvData {
}
