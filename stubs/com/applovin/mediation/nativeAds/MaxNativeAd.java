// Stand-in for the native assets of an AppLovin MAX native ad (the SDK is not used here). A
// stand-in native ad has no star rating; it expires when its loader destroys it.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    private volatile boolean expired;

    public Double getStarRating() {
        return null;
    }

    public boolean isExpired() {
        return expired;
    }

    void expire() {
        expired = true;
    }
}
