package com.welvitor.zsmartcc.sc.domain;

import java.io.Serializable;

/**
 * 加盟商详情(列表条目)
 */
public class FranchiseeDetail implements Serializable {
}
