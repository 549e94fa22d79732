package com.alsaria.atistore;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alsaria.sadatschool";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sadatschool";
  public static final int VERSION_CODE = 71;
  public static final String VERSION_NAME = "5.3.8";
  public static final String APP_CENTER_HASH = "";
  public static final int StoreId = 110;
  public static final String StoreType = "1";
  public static final boolean DEBUG_VERSION = false;
  public static final boolean DEBUG_PRIVATE_VERSION = false;
  public static final boolean BUILD_HOST_IS_WINDOWS = true;
}
