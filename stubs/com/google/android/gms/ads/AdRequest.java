// Stand-in for Google Mobile Ads' com.google.android.gms.ads.AdRequest (the AdMob SDK is not used
// here): the app builds a plain request with no targeting.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
