/*
 * Wraps a rewarded ad whose unit id comes from resolveAdUnitId. It forwards request, load,
 * revenue, display, click and reward events to the AdListener and reports a final AdResult through
 * dispatchResult. reloadAd resolves the id again; if it has changed, it destroys the current
 * MaxRewardedAd and builds one with fresh listeners before loading. A hidden ad or a failed
 * display posts a reload, and a failed load retries after a growing delay. The first successful
 * load saves its eCPM under "sdkx_ecpm_1" and sets it as a user property, unless that key already
 * exists.
 */
package com.ixtafen.ads

import android.app.Activity
import androidx.core.content.edit
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.ixtafen.sdkx.EventEndPoint
import java.util.concurrent.TimeUnit

class MaxRewardedVideoAd(private val activity: Activity, adUnitId: String, private val listener: AdListener, list: List<Pair<Double, String>>? = null): BaseAdController(activity, adUnitId, listener, list) {

    private var rewardedAd: MaxRewardedAd
    private var ad: Ad
    private var resolvedAdUnitId: String = resolveAdUnitId()
    /**
     * Already true when a previous run saved the key, so the eCPM is recorded only once across
     * launches.
     */
    private var ecpmRecorded: Boolean = prefs(activity).contains("sdkx_ecpm_1")

    init {
        ad = Ad(AdType.VIDEO, "applovinMax", this.resolvedAdUnitId)
        rewardedAd = createRewardedAd(this.resolvedAdUnitId)
    }

    fun copyWith(id: String? = null, ecpmLayers: List<Pair<Double, String>>? = null): MaxRewardedVideoAd {
        // A null or empty id falls back to adUnitId; the copy gets ecpmLayers exactly as passed,
        // so it is null when omitted.
        return MaxRewardedVideoAd(activity, if (id.isNullOrEmpty()) adUnitId else id, listener, ecpmLayers);
    }

    private fun createRewardedAd(adUnitId: String): MaxRewardedAd {
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        rewardedAd.setRevenueListener {
            listener.onAdRevenue(it.toAd(it.revenue))
        }
        rewardedAd.setRequestListener {
            if (ad.adUnitId != it) {
                log("video id change, before:${ad.adUnitId} after:${it}")
            }
            // The forwarded request carries the id the SDK reports, which may differ from
            // ad.adUnitId.
            listener.onAdRequest(ad.copy(adUnitId = it))
        }
        rewardedAd.setListener(object : MaxRewardedAdListener {
            // Belongs to this listener object, so it starts again at baseRetry both after a
            // successful load and whenever createRewardedAd builds a new listener.
            private var retryAttempt: Int = baseRetry
            private var hasGrantedReward: Boolean = false

            override fun onAdLoaded(ad: MaxAd) {
                active = false
                retryAttempt = baseRetry
                // requestLoad sets priority to 0.0 before each load, so it holds the revenue only
                // while a loaded ad is waiting.
                priority = ad.revenue

                listener.onAdLoaded(ad.toAd(ad.revenue))

                if (!ecpmRecorded) {
                    ecpmRecorded = true
                    // For example, a revenue of 0.0025 per impression gives an eCPM of 2.5.
                    val ecpm = ad.revenue.toFloat() * 1000
                    prefs(rewardedAd.activity).edit {
                        putFloat("sdkx_ecpm_1", ecpm)
                    }

                    AdsSdkComponent.setUserProperty(EventEndPoint.YF, "ecpm_1", ecpm)
                }
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                // Exponential backoff with random jitter before the next load attempt
                val delayMillis = TimeUnit.SECONDS.toMillis(Math.pow(2.0, Math.min(maxRetry, retryAttempt++).toDouble()).toLong())
                val retry = classifyError(error)

                // With retryAttempt at 3 and maxRetry above it, the base delay is 8000 ms; it is
                // multiplied by classifyError's factor and 0 to 2000 ms of jitter is added.
                handler.postDelayed({ reloadAd() }, delayMillis * retry + (Math.random() * 2000).toLong())

                listener.onAdFailedToLoad(this@MaxRewardedVideoAd.ad, Exception("errCode:${error.code} msg:${error.message}"))
            }

            override fun onAdDisplayed(ad: MaxAd) {
                listener.onAdShown(ad.toAd(ad.revenue))
            }

            override fun onAdClicked(ad: MaxAd) {
                listener.onAdClicked(ad.toAd())
            }

            override fun onAdHidden(ad: MaxAd) {
                // The reload is posted, so the close and result callbacks below run before the
                // next load starts.
                handler.post { reloadAd() }
                listener.onAdClosed(ad.toAd())

                // REWARD only when onUserRewarded fired during this showing; the flag is cleared
                // for the next showing.
                dispatchResult(if (hasGrantedReward) AdResult.REWARD else AdResult.COMPLETE)
                hasGrantedReward = false
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(this@MaxRewardedVideoAd.ad, Exception("errCode:${error.code} msg:${error.message}"))
                dispatchResult(AdResult.FAIL)

                handler.post { reloadAd() } // Load the next ad
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                listener.onAdRewarded(ad.toAd())
                hasGrantedReward = true
            }
        })

        return rewardedAd
    }

    fun reloadAd() {
        val adUnitId = resolveAdUnitId()
        // The instance is replaced only when the resolved id differs, and the old one is destroyed
        // first.
        if (ad.adUnitId != adUnitId) {
            ad = ad.copy(adUnitId = adUnitId)
            rewardedAd.destroy()
            rewardedAd = createRewardedAd(adUnitId)
        }

        val loadAction = { requestLoad(this) }
        // When active is set, the load runs on executor; otherwise it runs on the calling thread.
        if (active) {
            executor.execute { loadAction() }
        } else {
            loadAction()
        }

        log("video loadAd id:${adUnitId}")
    }

    private fun requestLoad(v: MaxRewardedVideoAd) {
        v.priority = 0.0
        v.rewardedAd.loadAd()
    }

    override fun isLoaded(): Boolean {
        return rewardedAd.isReady
    }

    override fun show(callback: ((AdResult) -> Unit)?) {
        if (isLoaded()) {
            // The callback is stored only when the ad is shown; if it is not ready, the caller
            // gets FAIL at once and no load is started here.
            this.callback = callback
            rewardedAd.showAd(activity)
        } else {
            callback?.invoke(AdResult.FAIL)
        }
    }
}
