// Stand-in for YiFan (Fineboost)'s analytics entry com.fineboost.analytics.a (the SDK is not used
// here; the names a/e are the SDK's obfuscated ones, as the app calls them). The app calls e()
// once its application is created; the stand-in records that in the Android log, as the YiFan
// analytics stand-in records events.
package com.fineboost.analytics;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void e() {
        Log.i("YFDataAgent", "analytics started");
    }
}
