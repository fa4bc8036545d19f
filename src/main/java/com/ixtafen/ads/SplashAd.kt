/*
 * Controls a MAX app-open ad and shows it when the app comes back to the foreground. Loading
 * starts as soon as the object is built. The listener forwards each MAX event to the SDK's
 * AdListener and reloads after the ad is hidden or fails to load. The process lifecycle observer
 * shows the ad on an ON_START that follows an ON_STOP, unless the skip flag is set, in which case
 * it clears the flag instead. setDelayMillis opens a window in which a finished load shows the ad
 * at once.
 */
package com.ixtafen.ads

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType

class SplashAd(
    private val activity: Activity,
    adUnitId: String,
    private val listener: AdListener
) : BaseAdController(activity, adUnitId, listener), LifecycleEventObserver {
    private val adInfo = Ad(AdType.SPLASH, "applovinMax", adUnitId)

    private var needsLoad = true

    private val appOpenAd = MaxAppOpenAd(adUnitId, activity.applicationContext).apply {
        setRevenueListener { listener.onAdRevenue(it.toAd(it.revenue)) }
        setRequestListener { listener.onAdRequest(adInfo.copy(adUnitId = it)) }
        setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                needsLoad = false
                listener.onAdLoaded(ad.toAd(ad.revenue))
                // A show was requested and its deadline has not passed yet
                if (System.currentTimeMillis() < expireTime) {
                    // Cleared so that later loads only notify the listener and do not show again.
                    expireTime = 0
                    show()
                }
            }

            override fun onAdDisplayed(ad: MaxAd) {
                listener.onAdShown(ad.toAd(ad.revenue))
            }

            override fun onAdHidden(ad: MaxAd) {
                listener.onAdClosed(ad.toAd())
                needsLoad = true
                loadAd()
            }

            override fun onAdClicked(ad: MaxAd) {
                listener.onAdClicked(ad.toAd())
            }

            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                listener.onAdFailedToLoad(adInfo, Exception("errCode:${error.code} msg:${error.message}"))
                needsLoad = true
                loadAd()
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                listener.onAdFailedToShow(adInfo, Exception("errCode:${error.code} msg:${error.message}"))
                needsLoad = false
            }
        })
        loadAd()
    }

    private var wasStopped = false
    private var expireTime = 0L

    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    /**
     * Example: setDelayMillis(3000) at time T lets a load that finishes before T+3000 show the ad
     * right away.
     */
    fun setDelayMillis(millis: Long) {
        expireTime = System.currentTimeMillis() + millis
    }

    override fun isLoaded(): Boolean = appOpenAd.isReady

    /**
     * onCreate reports COMPLETE as soon as the ad is ready, before showAd runs on the UI thread.
     * When the ad is not ready, it reports FAIL and calls loadIfNeeded.
     */
    override fun show(onCreate: ((AdResult) -> Unit)?) {
        if (!isLoaded()) {
            onCreate?.invoke(AdResult.FAIL)
            loadIfNeeded()
            return
        } else {
            onCreate?.invoke(AdResult.COMPLETE)
        }

        activity.runOnUiThread {
            appOpenAd.showAd()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // Only a start that follows a stop counts, so the first ON_START at launch does not
            // show the ad.
            if (wasStopped) {
                if (shouldSkipAppOpen()) setSkipAppOpen(false)
                else show()
            }
            wasStopped = false
        } else if(event == Lifecycle.Event.ON_STOP) {
            wasStopped = true
        }
    }

    /**
     * Loads only while needsLoad is false, which onAdLoaded and onAdDisplayFailed set, then sets
     * it true so repeated calls send a single request.
     */
    fun loadIfNeeded() {
        if (!needsLoad) {
            appOpenAd.loadAd()
            needsLoad = true
        }
    }
}
