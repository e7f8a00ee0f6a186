package com.beldelin.smsy.kl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.legendofrunes.gameark.global";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "x86noWorld2_gg";
  public static final int VERSION_CODE = 367782145;
  public static final String VERSION_NAME = "1.11.082701";
  public static final String FLAVOR_x86so = "x86no";
  public static final String FLAVOR_lyname = "world2_gg";
  public static final boolean multiDex = false;
}
