/*
 * Wraps a Google Mobile Ads app-open ad: it loads one ad at a time, keeps it usable for four
 * hours, shows it on the UI thread on request, and reports loads, shows, closes and failures to
 * the listener under one SPLASH Ad descriptor. The loading flag stops overlapping requests. A load
 * that finishes before the deadline set by setShowDelay shows itself at once. The shown flag
 * rejects further show calls until the ad is dismissed or fails to show; then the ad is dropped
 * and a new load starts.
 */
package com.ixtafen.ads

import android.app.Activity
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.AdResult
import com.ixtafen.sdkx.AdType
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

internal class AdmobAppOpenAd(
    private val activity: Activity,
    adUnitId: String,
    private val listener: AdListener
) : BaseAdController(activity, adUnitId, listener) {

    private var appOpenAd: AppOpenAd? = null
    private var loadTime: Long = 0
    private var shown = false
    private var loading = false
    // Deadline until which a freshly loaded ad is shown right away
    private var timeoutTask: Long = 0L
    private val ad = Ad(AdType.SPLASH, "admob", adUnitId)

    private fun wasLoadTimeLessThanNHoursAgo(hour: Long): Boolean {
        // loadTime stays 0 until the first successful load, so the difference is the full current
        // epoch time and the check fails.
        val dateDifference = Date().time - loadTime
        // An hour is 3,600,000 ms, so for hour = 4 an ad loaded 14,400,001 ms ago counts as stale.
        return dateDifference < hour * 3600000
    }

    private fun isAdAvailable(): Boolean {
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4)
    }

    private fun showAd() {
        // The callback is attached before show() so that dismiss, failure and shown events reach
        // this object.
        appOpenAd!!.fullScreenContentCallback =
            object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    // Clearing the reference makes isAdAvailable false, so the loadAd call below
                    // is not skipped and fetches a fresh ad.
                    this@AdmobAppOpenAd.appOpenAd = null
                    shown = false
                    loadAd()
                    listener.onAdClosed(ad)
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    appOpenAd = null
                    shown = false
                    loadAd()
                    listener.onAdFailedToShow(ad, Exception("errCode:${adError.code} msg:${adError.message}"))
                }

                override fun onAdShowedFullScreenContent() {
                    listener.onAdShown(ad)
                }
            }
        // The flag is set before show() so that a show call arriving while this ad is on screen
        // takes the FAIL branch.
        shown = true
        this.appOpenAd!!.show(activity)
    }

    override fun isLoaded(): Boolean {
        return isAdAvailable()
    }

    override fun show(callback: ((AdResult) -> Unit)?) {
        when {
            shown -> {
                callback?.invoke(AdResult.FAIL)
            }

            // A missing or expired ad starts a load, and this request still fails.
            !isAdAvailable() -> {
                loadAd()
                callback?.invoke(AdResult.FAIL)
            }

            else -> {
                // COMPLETE means only that an ad is ready and queued for display; the actual
                // outcome arrives through the listener.
                callback?.invoke(AdResult.COMPLETE)
                activity.runOnUiThread {
                    showAd()
                }
            }
        }
    }

    fun setShowDelay(delayTime: Long) {
        // For example, setShowDelay(5000) at time t makes any load that finishes before t + 5000
        // ms show immediately.
        timeoutTask = System.currentTimeMillis() + delayTime
    }

    fun setShown(shown: Boolean) {
        this.shown = shown
    }

    fun loadAd() {
        // A pending request or a still-valid ad makes this a no-op.
        if (loading || isAdAvailable()) return

        val request = AdRequest.Builder().build()
        loading = true
        AppOpenAd.load(activity, ad.adUnitId, request, 1,
            object : AppOpenAd.AppOpenAdLoadCallback() {

                override fun onAdLoaded(ad: AppOpenAd) {
                    this@AdmobAppOpenAd.appOpenAd = ad
                    loading = false
                    loadTime = Date().time
                    listener.onAdLoaded(this@AdmobAppOpenAd.ad)

                    if (System.currentTimeMillis() < timeoutTask) {
                        // The deadline is cleared first, so only the first load inside the window
                        // shows itself.
                        timeoutTask = 0L
                        show()
                    }
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    loading = false
                    // A failed load reports the error and leaves appOpenAd as it was, so a later
                    // show or loadAd call triggers another request.
                    listener.onAdFailedToLoad(ad, Exception("code:${adError.code} msg:${adError.message}"))
                }
            })
    }
}
