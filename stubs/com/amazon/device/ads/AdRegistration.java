// Stand-in for Amazon Publisher Services' com.amazon.device.ads.AdRegistration (the SDK is not
// used here): registers the app id that bid requests need, and keeps the settings it is given.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    private static boolean testing;
    private static boolean logging;
    private static String[] mraidSupportedVersions = new String[0];
    private static MRAIDPolicy mraidPolicy;

    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static synchronized AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new AdRegistration(appId);
        }
        return instance;
    }

    /** The registered app id, or null before getInstance was called. */
    static synchronized String registeredAppId() {
        return instance == null ? null : instance.appId;
    }

    public static void enableTesting(boolean enabled) {
        testing = enabled;
    }

    public static void enableLogging(boolean enabled) {
        logging = enabled;
    }

    public static void setMRAIDSupportedVersions(String[] versions) {
        mraidSupportedVersions = versions.clone();
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
        mraidPolicy = policy;
    }
}
