package com.ixtafen.ad.sdkx

import android.app.Activity
import com.ixtafen.ad.base.SplashAd
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.AdType as SdkxAdType

/**
 * The splash (app-open) ad of the SdkX ads component. The component loads it by itself; a show
 * goes through [ads], and its shown and closed events come back through SdkxAdPlatform's listener.
 * A show the component turns down at once is reported as a failure.
 */
internal class DefaultSplashAd(activity: Activity) : SplashAd(activity) {

    override fun isLoaded(): Boolean = ads.hasAd(SdkxAdType.SPLASH)

    override fun loadAd() {}

    override fun showRealAd() {
        ads.showAd(SdkxAdType.SPLASH) { result ->
            if (result == AdResult.FAIL) onAdFailed(null)
        }
    }
}
