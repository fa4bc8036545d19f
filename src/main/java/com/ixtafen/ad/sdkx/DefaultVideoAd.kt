package com.ixtafen.ad.sdkx

import android.app.Activity
import com.ixtafen.ad.base.VideoAdBase
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.AdType as SdkxAdType

/**
 * The reward video of the SdkX ads component. The component loads it by itself; a show goes
 * through [ads], and its shown, rewarded and closed events come back through SdkxAdPlatform's
 * listener. A show the component turns down at once is reported as an error.
 */
internal class DefaultVideoAd(activity: Activity) : VideoAdBase(activity) {

    override fun loadAd() {
        ads.showAd(SdkxAdType.VIDEO) { result ->
            if (result == AdResult.FAIL) onAdError(null)
        }
    }

    override fun isAdReady(): Boolean = ads.hasAd(SdkxAdType.VIDEO)

    override fun onFinish() {}
}
