// Stand-in for YiFan's purchase-report settings com.yifants.sdk.purchase.GIAPConfig (the SDK is
// not used here): in debug mode PurchaseManager logs the full report it receives.
package com.yifants.sdk.purchase;

public class GIAPConfig {
    private static volatile boolean debugAble;

    private GIAPConfig() {
    }

    public static void setDebugAble(boolean debug) {
        debugAble = debug;
    }

    static boolean isDebugAble() {
        return debugAble;
    }
}
