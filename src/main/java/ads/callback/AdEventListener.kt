/*
 * Callbacks for ad lifecycle events such as show, paid revenue, load, failure, click, reward and
 * close; all methods but onAdReady have empty bodies, so implementers must override only that one.
 */
package ads.callback

import com.ixtafen.ad.base.AdType

interface AdEventListener {
    fun onAdShow(adUnit: String?, adType: AdType) {}

    fun onAdPaid(
        adType: AdType,
        adProvider: String,
        value: Double,
        adCurrency: String,
        adUnit: String,
        ad: Any?,
    ) {}

    fun onAdReady(it: AdType)

    fun onAdFailed(adUnit: String?, adType: AdType) {}

    fun onAdClosed(adUnit: String?, adType: AdType) {}

    fun onAdClicked(adUnit: String?, adType: AdType) {}

    fun onAdLoaded(adUnit: String?, adType: AdType) {}

    /** A reward ad has earned its reward (before it closes). */
    fun onAdReward(adUnit: String?, adType: AdType) {}
}
