package com.welvitor.zsmartcc.sc.validator;

import com.welvitor.zsmartcc.utils.ValidateHelper;

/**
 * 输入校验, 同 ValidateHelper
 */
public class ValidatorUtils extends ValidateHelper {
}
