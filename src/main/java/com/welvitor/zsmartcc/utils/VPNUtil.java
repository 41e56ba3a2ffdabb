/*
 * Declares an empty utility class with no fields or methods.
 */
package com.welvitor.zsmartcc.utils;

public class VPNUtil {

}
