// Stand-in for AppLovin's com.applovin.sdk.AppLovinSdkUtils (the SDK is not used here).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    /** A tablet is a device whose smallest screen width is at least 600 dp. */
    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
