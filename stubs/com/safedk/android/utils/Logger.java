// Stand-in for SafeDK's com.safedk.android.utils.Logger (SafeDK is not used here): the app's
// SafeDK trace lines go to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
