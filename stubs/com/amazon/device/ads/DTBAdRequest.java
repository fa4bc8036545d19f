// Stand-in for Amazon Publisher Services' com.amazon.device.ads.DTBAdRequest (the SDK is not used
// here). loadAd() answers on the next turn of the main looper: a response for the requested sizes
// once an app id is registered (AdRegistration.getInstance), otherwise a failure.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

public class DTBAdRequest {
    private final DTBAdNetworkInfo networkInfo;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(DTBAdNetworkInfo networkInfo) {
        this.networkInfo = networkInfo;
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes.clone();
    }

    public void loadAd(DTBAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (AdRegistration.registeredAppId() == null) {
                callback.onFailure(new AdError("no app id registered"));
            } else if (sizes.length == 0) {
                callback.onFailure(new AdError("no ad size requested"));
            } else {
                callback.onSuccess(new DTBAdResponse(networkInfo, sizes));
            }
        });
    }
}
