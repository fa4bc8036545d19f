// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxAdView (the SDK is not used here):
// a plain, empty FrameLayout. loadAd() reports the request and then a loaded banner on the next
// turn of the main looper; while auto refresh is on (the default) each load also counts as an
// impression and reports its revenue. destroy() drops the listeners and any load not yet reported.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxAdView extends FrameLayout {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final Map<String, String> extraParameters = new HashMap<>();
    private final Map<String, Object> localExtraParameters = new HashMap<>();
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdRequestListener requestListener;
    private boolean autoRefresh = true;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    public void setRequestListener(MaxAdRequestListener listener) {
        this.requestListener = listener;
    }

    public void setExtraParameter(String key, String value) {
        extraParameters.put(key, value);
    }

    public void setLocalExtraParameter(String key, Object value) {
        localExtraParameters.put(key, value);
    }

    public void startAutoRefresh() {
        autoRefresh = true;
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
    }

    public void loadAd() {
        main.post(() -> {
            MaxAdRequestListener request = requestListener;
            if (request != null) {
                request.onAdRequestStarted(adUnitId);
            }
            MaxAd ad = new MaxAd(MaxAdFormat.BANNER, adUnitId);
            MaxAdViewAdListener l = listener;
            if (l != null) {
                l.onAdLoaded(ad);
            }
            MaxAdRevenueListener revenue = revenueListener;
            if (autoRefresh && revenue != null) {
                revenue.onAdRevenuePaid(ad);
            }
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listener = null;
        revenueListener = null;
        requestListener = null;
    }
}
