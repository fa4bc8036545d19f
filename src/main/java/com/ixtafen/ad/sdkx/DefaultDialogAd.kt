package com.ixtafen.ad.sdkx

import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.InterstitialAdBase
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.AdType as SdkxAdType

/**
 * The interstitial of the SdkX ads component. The component loads and reloads it by itself; a show
 * goes through [ads], and its shown and closed events come back through SdkxAdPlatform's listener.
 * A show the component turns down at once is reported as an error.
 */
internal class DefaultDialogAd(activity: FragmentActivity) : InterstitialAdBase(activity) {

    override fun showImpl(activity: FragmentActivity?) {
        ads.showAd(SdkxAdType.INTERSTITIAL) { result ->
            if (result == AdResult.FAIL) onError(null)
        }
    }

    override fun isLoaded(): Boolean = ads.hasAd(SdkxAdType.INTERSTITIAL)

    override fun load(activity: FragmentActivity) {}

    override fun resetState() {}
}
