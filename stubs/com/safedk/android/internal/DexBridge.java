// Stand-in for SafeDK's com.safedk.android.internal.DexBridge (SafeDK is not used here). SafeDK
// monitors other SDKs from the application's start; the stand-in monitors nothing and only logs
// that the application is starting.
package com.safedk.android.internal;

import android.content.Context;
import android.util.Log;

public class DexBridge {
    private static final String TAG = "SafeDK";

    private DexBridge() {
    }

    public static void appClassOnCreateBefore(Context context) {
        Log.d(TAG, "application starting: " + context.getClass().getName());
    }
}
