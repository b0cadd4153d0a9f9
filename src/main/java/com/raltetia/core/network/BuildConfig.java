package com.raltetia.core.network;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.raltetia.core.network";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "dev";
  public static final String VERSION_NAME = "4.11.0";
  public static final String DCUI_VERSION = "2.2";
}
