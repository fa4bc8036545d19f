// Stand-in for Google Mobile Ads' com.google.android.gms.ads.FullScreenContentCallback (the AdMob
// SDK is not used here).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
