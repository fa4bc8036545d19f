package com.ixtafen.billing;

public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.ixtafen.billing";
  public static final int BILLING_VERSION_CODE = 49;
  public static final String BILLING_VERSION_NAME = "7.0.8-SNAPSHOT";
}
