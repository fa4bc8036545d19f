// Stand-in for GoogleApiAvailability of Google Play services (play-services-base). Google Sign-In
// here is the local stand-in in com.google.android.gms.auth.api.signin (see GoogleSignIn), which
// needs no Play services, so it is always available.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
