// Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdView (the SDK is not
// used here): a plain FrameLayout holding the binder's layout (when it names one). A stand-in ad
// has no assets, so rendering only ties the ad to the view and fills nothing in.
package com.applovin.mediation.nativeAds;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;

public class MaxNativeAdView extends FrameLayout {
    private MaxAd ad;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Activity activity) {
        super(activity);
        if (binder.layoutResourceId != 0 && binder.layoutResourceId != -1) {
            LayoutInflater.from(activity).inflate(binder.layoutResourceId, this, true);
        }
    }

    void bind(MaxAd ad) {
        this.ad = ad;
    }
}
