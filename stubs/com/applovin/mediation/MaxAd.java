// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd (the SDK is not used here).
// A stand-in ad comes from the network "StandIn" and carries a small fixed revenue per format
// (USD per impression), so that the app's revenue listeners have a value to pass on:
// rewarded 0.01, interstitial and app open 0.005, native 0.001, banner and leader 0.0005.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    public static final String NETWORK_NAME = "StandIn";

    private final MaxAdFormat format;
    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(MaxAdFormat format, String adUnitId) {
        this(format, adUnitId, null);
    }

    public MaxAd(MaxAdFormat format, String adUnitId, MaxNativeAd nativeAd) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return NETWORK_NAME;
    }

    /** No placement is given: the app shows its ads without one. */
    public String getPlacement() {
        return null;
    }

    /** The native assets, for an ad of the NATIVE format; null for the others. */
    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }

    public double getRevenue() {
        switch (format) {
            case REWARDED:
            case REWARDED_INTERSTITIAL:
                return 0.01;
            case INTERSTITIAL:
            case APP_OPEN:
                return 0.005;
            case NATIVE:
                return 0.001;
            default:
                return 0.0005;
        }
    }
}
