package com.ixtafen.proxy;

public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int EVENT_VERSION_CODE = 47;
    public static final String EVENT_VERSION_NAME = "2.1.14";
    public static final String LIBRARY_PACKAGE_NAME = "com.ixtafen.proxy";
}
