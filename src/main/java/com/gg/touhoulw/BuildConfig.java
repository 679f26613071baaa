package com.gg.touhoulw;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gg.lostword.yofun.mumu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "netease";
  public static final int VERSION_CODE = 92;
  public static final String VERSION_NAME = "6.6.0";
}
