// Stand-in for AppLovin MAX's com.applovin.mediation.nativeAds.MaxNativeAdLoader (the SDK is not
// used here). loadAd() reports a loaded native ad on the next turn of the main looper: without a
// view it is handed over alone, with a view it is first rendered into it. Rendering an ad counts
// as its impression and reports its revenue. A destroyed ad expires; destroy() ends the loader.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private volatile boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void loadAd() {
        loadAd(null);
    }

    public void loadAd(MaxNativeAdView view) {
        if (destroyed) {
            return;
        }
        main.post(() -> {
            if (destroyed) {
                return;
            }
            MaxAd ad = new MaxAd(MaxAdFormat.NATIVE, adUnitId, new MaxNativeAd());
            if (view != null) {
                render(view, ad);
            }
            MaxNativeAdListener l = listener;
            if (l != null) {
                l.onNativeAdLoaded(view, ad);
            }
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (destroyed || view == null || ad == null || ad.getNativeAd() == null || ad.getNativeAd().isExpired()) {
            return false;
        }
        view.bind(ad);
        MaxAdRevenueListener revenue = revenueListener;
        if (revenue != null) {
            revenue.onAdRevenuePaid(ad);
        }
        return true;
    }

    public void destroy(MaxAd ad) {
        if (ad != null && ad.getNativeAd() != null) {
            ad.getNativeAd().expire();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        revenueListener = null;
    }
}
