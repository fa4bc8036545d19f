/*
 * Provides a base for splash ads. Subclasses supply loading and the real display, and call the
 * `on*` methods as the provider reports events. Those methods update `AdManager` state
 * (full-screen flag and splash count), forward to `BannerManager.listener`, and log analytics
 * events only when `BannerManager.isEnabled`. `show2` stores a result callback, which
 * `onAdSuccess` invokes with true or `onAdFailed` invokes with false, then clears. In test mode,
 * `show2` simulates the show with a dialog instead of calling `showRealAd`.
 */
package com.ixtafen.ad.base

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.MainHandler
import java.util.concurrent.TimeUnit

/**
 * Base class for splash ads.
 */
abstract class SplashAd(
    protected val context: Context
) {

    /** Creation time, used to report the request delay */
    private val startTime = System.currentTimeMillis()
    /** Number of consecutive load retries */
    private var retryCount = 0
    /** Receives the show result once the splash ad finishes */
    protected var resultCallback: ((Boolean) -> Unit)? = null

    /**
     * Runs on construction and passes bit 8 (256) to `spState.addFlagOnce`. The amount is whole
     * seconds since `AdManager.startTime`; for example, 3500 ms gives 3.
     */
    init {
        AdManager.spState.addFlagOnce(1L shl 8) {
            if (BannerManager.isEnabled) {
                EwEventSDK.getEventPlatform().logEvent(
                    context, "ad_counting", mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.SPLASH.value,
                        "amount" to ((startTime - AdManager.startTime) / 1000).toInt()
                    )
                )
            }
            true
        }
    }

    protected abstract fun isLoaded(): Boolean
    abstract fun loadAd()
    /** Shows the real splash ad */
    abstract fun showRealAd()

    /** Reloads after a delay that doubles with each retry */
    protected fun scheduleRetry() {
        // Incrementing before computing the delay makes the first retry wait 4 s rather than 2 s.
        // `onAdFilled` resets the count.
        retryCount++
        // Backoff of 4, 8, 16, 32, 64, 128, 128... seconds
        val delayMillis = TimeUnit.SECONDS.toMillis(2L shl retryCount.coerceAtMost(6))
        MainHandler.postDelayed({ loadAd() }, delayMillis)
    }

    /**
     * Setting the full-screen flag makes `AdManager.showSplash` return null until `onAdSuccess`
     * clears it. The persisted splash count goes, for example, from 5 to 6.
     */
    fun onAdShown(adProvider: String?) {
        AdManager.setFullScreenPlaying(true)
        val showCount = AdManager.splashShowCount
        showCount.setValue(showCount.value as Int + 1)

        BannerManager.listener?.onAdShow(adProvider, AdType.SPLASH) ?: Unit
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_show",
                mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown"),
                    "ad_id" to "hot_launch"
                )
            )
        }
    }

    fun onAdFailed(adProvider: String?) {
        // Reloads at once, without the backoff of `scheduleRetry`. The callback is then cleared so
        // it fires at most once per `show2`.
        loadAd()

        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_error",
                mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }

        resultCallback?.invoke(false)
        resultCallback = null
    }

    fun onAdClicked(adProvider: String?) {
        BannerManager.listener?.onAdClicked(adProvider, AdType.SPLASH) ?: Unit

        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_click",
                mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
        }
    }

    fun onAdSuccess(adProvider: String?) {
        // The flag is cleared before the callback runs, so code in the callback can show another
        // splash.
        AdManager.setFullScreenPlaying(false)
        resultCallback?.invoke(true)
        resultCallback = null

        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_ok",
                mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to (adProvider ?: "unknown")
                )
            )
            // Removes the default "ad_id" event parameter only when events are enabled.
            EwEventSDK.getEventPlatform().removeDefaultEventParameters(context, "ad_id")
        }
        BannerManager.listener?.onAdClosed(adProvider, AdType.SPLASH) ?: Unit

        // Reloads after the ad closes so the next show can find a loaded ad.
        loadAd()
    }

    fun onAdFilled() {
        // Uses bit 9 (512). `loadTime` is whole seconds since this object was created; for
        // example, 12.9 s gives 12.
        AdManager.spState.addFlagOnce(1L shl 9) {
            val loadTime = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            if (BannerManager.isEnabled) {
                EwEventSDK.getEventPlatform().logEvent(
                    context, "ad_counting", mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.SPLASH.value,
                        "amount" to loadTime
                    )
                )
            }
            true
        }
        BannerManager.listener?.onAdFailed(null, AdType.SPLASH)
        // Resetting here makes the next `scheduleRetry` wait 4 s again.
        retryCount = 0
    }

    fun onAdRequested() {
        BannerManager.listener?.onAdReady(AdType.SPLASH) ?: Unit
    }

    fun onPaidEvent(
        adProvider: String,
        value: Double,
        adCurrency: String,
        adUnit: String,
        loadInfo: Any?
    ) {
        BannerManager.listener?.onAdPaid(AdType.SPLASH, adProvider, value, adCurrency, adUnit, loadInfo) ?: Unit

        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_revenue", mapOf(
                    "ad_type" to AdType.SPLASH.value,
                    "ad_provider" to adProvider,
                    "revenue" to value,
                    "ad_currency" to adCurrency
                )
            )
        }
    }

    /**
     * Test mode counts as ready regardless of `isLoaded`.
     */
    fun isReady() = AdManager.isTestMode || isLoaded()

    fun show2(resultCallback: ((Boolean) -> Unit)?): Boolean {
        if (!isReady()) {
            return false
        }
        // Stored only after the readiness check, so a false return neither keeps nor invokes the
        // callback. A pending callback from an earlier show is replaced.
        this.resultCallback = resultCallback
        if (AdManager.isTestMode) {
            onAdShown("inner_test")
            // The dialog cannot be cancelled and consumes every key. Only its button finishes the
            // simulated ad. Without a stored activity, the simulated ad finishes at once.
            val activity = KeyValueStore.get("curActivity") as? FragmentActivity
            if (activity != null) {
                AlertDialog.Builder(context)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ -> onAdSuccess("inner_test") }
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            } else {
                onAdSuccess("inner_test")
            }
        } else {
            showRealAd()
        }
        // True means the show started, not that it finished; completion arrives through
        // `resultCallback`.
        return true
    }

    companion object
}
