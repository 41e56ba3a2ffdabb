package com.welvitor.zsmartcc.sc;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
