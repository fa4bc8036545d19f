// Stand-in for the shared behaviour of AppLovin MAX's full-screen ads (MaxInterstitialAd,
// MaxRewardedAd, MaxAppOpenAd); the SDK is not used here.
// loadAd() reports the request and then a loaded ad on the next turn of the main looper. A shown
// ad reports displayed and its revenue, then (for a rewarded ad) the reward, and on the following
// turn hidden; it is then used up, and loadAd() makes it ready again. Nothing is drawn.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

abstract class FullscreenAdStandIn {
    /** The code a show gets when no ad is ready. */
    static final int ERROR_NOT_READY = -24;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdRequestListener requestListener;
    private volatile boolean loading;
    private volatile boolean ready;
    private volatile boolean showing;
    private volatile boolean destroyed;

    FullscreenAdStandIn(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setRequestListener(MaxAdRequestListener listener) {
        this.requestListener = listener;
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    public void loadAd() {
        if (destroyed || loading || showing) {
            return;
        }
        loading = true;
        main.post(() -> {
            loading = false;
            if (destroyed) {
                return;
            }
            MaxAdRequestListener request = requestListener;
            if (request != null) {
                request.onAdRequestStarted(adUnitId);
            }
            ready = true;
            MaxAdListener l = listener;
            if (l != null) {
                l.onAdLoaded(new MaxAd(format, adUnitId));
            }
        });
    }

    void show(boolean rewarded) {
        if (destroyed) {
            return;
        }
        MaxAd ad = new MaxAd(format, adUnitId);
        if (!ready || showing) {
            main.post(() -> {
                MaxAdListener l = listener;
                if (l != null) {
                    l.onAdDisplayFailed(ad, new MaxError(ERROR_NOT_READY, "No ad is ready to be shown"));
                }
            });
            return;
        }
        ready = false;
        showing = true;
        main.post(() -> {
            if (destroyed) {
                return;
            }
            MaxAdListener l = listener;
            if (l != null) {
                l.onAdDisplayed(ad);
            }
            MaxAdRevenueListener revenue = revenueListener;
            if (revenue != null) {
                revenue.onAdRevenuePaid(ad);
            }
            main.post(() -> {
                showing = false;
                if (destroyed) {
                    return;
                }
                MaxAdListener closing = listener;
                if (rewarded && closing instanceof MaxRewardedAdListener) {
                    ((MaxRewardedAdListener) closing).onUserRewarded(ad, new MaxReward());
                }
                if (closing != null) {
                    closing.onAdHidden(ad);
                }
            });
        });
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        listener = null;
        revenueListener = null;
        requestListener = null;
    }
}
