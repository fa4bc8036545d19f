/*
 * Wraps an AppLovin MAX interstitial and relays its callbacks to the AdListener as Ad values.
 * loadAd re-resolves the unit id and replaces the SDK ad object when it changes. The load runs on
 * the background executor while active is set, and a successful load clears active and stores the
 * ad revenue as priority. Failed loads retry with exponential backoff plus jitter. Hiding the ad
 * or failing to display it triggers a fresh load and passes an AdResult through dispatchResult to
 * the callback that show stored.
 */
package com.ixtafen.ads

import android.app.Activity
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

open class MaxInterstitial(
    private val activity: Activity,
    adUnitId: String,
    private val listener: AdListener,
    waterfall: List<Pair<Double, String>>? = null
) : BaseAdController(activity, adUnitId, listener, waterfall) {
    /**
     * provide reward after play ads end.
     */
    private var rewarded = false

    private var resolvedAdUnitId = resolveAdUnitId()
    private var ad = Ad(AdType.INTERSTITIAL, "applovinMax", this.resolvedAdUnitId)
    private var interstitialAd: MaxInterstitialAd = createAd(resolvedAdUnitId)

    open fun loadAd() {
        val rawId = resolveAdUnitId()

        // The old SDK ad is destroyed and a new one created only when the resolved id differs from
        // the current one, and the Ad descriptor is updated to match.
        if (this.ad.adUnitId != rawId) {
            this.ad = this.ad.copy(adUnitId = rawId)
            interstitialAd.destroy()
            interstitialAd = createAd(rawId)
        }
        // Priority is reset to 0 before each load and set again to the ad revenue in onAdLoaded.
        val load = {
            priority = 0.0
            interstitialAd.loadAd()
        }
        if (this.active) backgroundExecutor().execute { load() } else load()
        logDebug("interstitial loadAd id:$rawId")
    }

    private fun createAd(adUnitId: String): MaxInterstitialAd =
        MaxInterstitialAd(adUnitId, activity).also { interstitialAd ->
            interstitialAd.setRevenueListener { maxAd ->
                listener.onAdRevenue(maxAd.toAd(maxAd.revenue))
            }
            interstitialAd.setRequestListener {
                // The request callback gets the unit id actually requested, so the reported Ad
                // carries it even when it differs from the stored one.
                if (ad.adUnitId != it) {
                    logDebug("interstitial id change, before:${ad.adUnitId} after:${it}")
                }
                listener.onAdRequest(ad.copy(adUnitId = it))
            }
            interstitialAd.setListener(object : MaxAdListener {

                // Each SDK ad gets its own listener, so each has its own retry counter; onAdLoaded
                // resets it to baseRetry.
                private var retryCount = baseRetry
                private fun retry(error: MaxError) {
                    // The exponent is the counter capped at maxRetry, and the counter is
                    // incremented after use. For example, with the counter at 3 and the cap at
                    // least 3, the delay is 8000 ms times classifyError(error), plus 0–2000 ms of
                    // jitter.
                    val time = TimeUnit.SECONDS.toMillis(2.0.pow(min(maxRetry, retryCount++)).toLong()) *
                            classifyError(error) +
                            (2000 * Math.random()).toLong()
                    handler.postDelayed({ loadAd() }, time)
                }

                override fun onAdLoaded(maxAd: MaxAd) {
                    this@MaxInterstitial.active = false
                    retryCount = baseRetry
                    this@MaxInterstitial.priority = maxAd.revenue
                    listener.onAdLoaded(maxAd.toAd(maxAd.revenue))
                }

                override fun onAdDisplayed(maxAd: MaxAd) {
                    listener.onAdShown(maxAd.toAd(maxAd.revenue))
                }

                // The reload is posted to run after this callback. The result is REWARD only if
                // setRewarded(true) was called before the ad was hidden, and the flag is then
                // cleared for the next show.
                override fun onAdHidden(maxAd: MaxAd) {
                    handler.post { loadAd() }
                    listener.onAdClosed(maxAd.toAd())
                    dispatchResult(
                        if (isRewarded()) AdResult.REWARD else AdResult.COMPLETE
                    )
                    setRewarded(false)
                }

                override fun onAdClicked(maxAd: MaxAd) {
                    listener.onAdClicked(maxAd.toAd())
                }

                // The retry is scheduled before notifying, and the listener gets the stored
                // descriptor, not one built from the failure.
                override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                    retry(error)
                    listener.onAdFailedToLoad(ad, Exception("errCode:${error.code} msg:${error.message}"))
                }

                override fun onAdDisplayFailed(maxAd: MaxAd, error: MaxError) {
                    listener.onAdFailedToShow(ad, Exception("errCode:${error.code} msg:${error.message}"))
                    dispatchResult(AdResult.FAIL)
                    handler.post { loadAd() }
                }
            })
        }

    fun isRewarded(): Boolean = rewarded

    fun setRewarded(value: Boolean) {
        rewarded = value
    }

    override fun isLoaded(): Boolean = interstitialAd.isReady

    /**
     * When the ad is not ready, FAIL is sent to the given listener at once and the stored callback
     * is left unchanged.
     */
    override fun show(listener: AdResultListener?) {
        if (isLoaded()) {
            callback = listener
            interstitialAd.showAd(activity)
        } else {
            listener?.invoke(AdResult.FAIL)
        }
    }

    /**
     * Builds a new controller with the same activity and listener. A null or empty id falls back
     * to the base adUnitId, and ecpmLayers replaces the waterfall.
     */
    fun copy(adUnitId: String? = null, ecpmLayers: List<Pair<Double, String>>? = null): MaxInterstitial {
        return MaxInterstitial(activity, (adUnitId?.takeIf { it.isNotEmpty() } ?: super.adUnitId) , listener, ecpmLayers)
    }

}
