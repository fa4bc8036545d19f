// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxAppOpenAd (the SDK is not used
// here): loads at once, and when shown reports displayed, revenue and hidden (see
// FullscreenAdStandIn).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdFormat;

public class MaxAppOpenAd extends FullscreenAdStandIn {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, MaxAdFormat.APP_OPEN);
    }

    public void showAd() {
        show(false);
    }
}
