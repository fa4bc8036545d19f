/*
 * Base class for interstitial ads that handles the shared work: deciding whether an ad may be
 * shown, showing it, and reporting its lifecycle, while subclasses supply isLoaded, load, showImpl
 * and resetState. showInterstitial and checkReady check a minimum interval against the shared
 * lastShownTime, then isReady. showAd stores the caller's callback and runs either a simulated
 * test-mode dialog or showImpl. Subclasses report progress through onShown, onClosed, onError,
 * onFilled, onRevenue and recordClick, which update lastShownTime, notify the AdManager and
 * BannerManager listeners, and log events when BannerManager is enabled. scheduleRetry calls
 * resetState after an exponentially growing delay.
 */
package com.ixtafen.ad.base

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import ads.AdCallback
import ads.callback.AdCloseListener
import ads.callback.AdEventListener
import com.ixtafen.dialog.DialogCreator
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.event.EwEventSDK
import com.ixtafen.lib.config.ConfigManager
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.util.MainHandler
import p0.DebugHolder
import java.util.concurrent.TimeUnit

abstract class InterstitialAdBase(activity: FragmentActivity) {

    /**
     * Mutable so that attach can swap in a new activity; every event-logging call uses it as the
     * context.
     */
    protected var activity = activity

    /**
     * Used twice: as the end point of the ad_request amount (seconds since AdManager.startTime)
     * and as the start point of the ad_fill amount in onFilled.
     */
    private val createdTime = System.currentTimeMillis()

    init {
        // The amount is in whole seconds, truncated. For example, 12 500 ms after
        // AdManager.startTime gives 12. The block returns true to addFlagOnce.
        AdManager.spState.addFlagOnce(4) {
            if (BannerManager.isEnabled)
                EwEventSDK.getEventPlatform().logEvent(this.activity, "ad_counting",
                    mapOf("target_key" to "ad_request", "ad_type" to AdType.INTERSTITIAL.value,
                        "amount" to ((createdTime - AdManager.startTime) / 1000).toInt()))
            true
        }
    }

    /**
     * The setter dismisses the previous dialog on the main thread if it is still showing, before
     * storing the new value. Assigning null therefore closes the current dialog, and assigning a
     * new one closes the old.
     */
    private var currentDialog: DialogHostFragment? = null
        set(value) {
            field?.let {
                if (it.isDialogShowing()) {
                    MainHandler.runOnMainThread { it.dismissSafely() }
                }
            }
            field = value
        }

    fun replaceDialog(dialog: DialogHostFragment?) {
        currentDialog = dialog
    }

    /**
     * With check false, this shows the ad if it is ready, skips the interval, and returns true or
     * false. With check true, it returns null when the interval is negative or has not elapsed.
     * For example, with an interval of 30 and the last show 20 s ago, 20000 <= 30000 gives null.
     * Otherwise it returns true after showing, or false if the ad is not loaded.
     */
    fun showInterstitial(activity: FragmentActivity?, check: Boolean, callback: ((Boolean) -> Unit)?): Boolean? {
        return if (!check) {
            val ready = isReady()
            if (ready) {
                DebugHolder.logger?.info("Interstitial", "展示插屏")
                showAd(activity, callback)
            } else {
                DebugHolder.logger?.info("Interstitial", "插屏未加载")
            }
            ready
        } else {
            val lastTimeIntervalAdDisplay = ConfigManager.getInt(AdConfigKeys.interstitialIntervalKey, AdConfigKeys.interstitialIntervalDefault)
            if (lastTimeIntervalAdDisplay < 0 || System.currentTimeMillis() - lastShownTime <= lastTimeIntervalAdDisplay * 1000) {
                DebugHolder.logger?.info("Interstitial", "插屏间隔时间低于${lastTimeIntervalAdDisplay}秒")
                null
            } else if (isReady()) {
                // The timestamp is set before the delayed show. A second checked call during the 3
                // s dialog delay is therefore rejected by the interval.
                lastShownTime = System.currentTimeMillis()
                // With a null activity, no dialog is used. Otherwise the result of fillCallback
                // wins. Only if it is null is the countingCallback result shown through
                // DialogCreator.
                val dialog = if (activity == null) null else BannerManager.fillCallback?.invoke(activity)
                    ?: BannerManager.countingCallback?.invoke(activity)?.let { DialogCreator.show(it, activity.supportFragmentManager) }
                if (dialog != null) {
                    // Show the pre-ad dialog first, start the ad after 3s and drop the dialog after 6s
                    MainHandler.postDelayed({
                        showAd(activity, callback)
                        // The dialog becomes currentDialog only here, at 3 s, so the clearDialog
                        // call at 6 s is what dismisses it.
                        replaceDialog(dialog)
                    }, 3000)
                    MainHandler.postDelayed({ this.clearDialog() }, 6000)
                } else
                    showAd(activity, callback)
                DebugHolder.logger?.info("Interstitial", "展示插屏")
                true
            } else {
                DebugHolder.logger?.info("Interstitial", "插屏未加载")
                false
            }
        }
    }

    /**
     * The callback is stored before showing and is later invoked once, with true by onClosed or
     * false by onError. In test mode, a dialog that cannot be cancelled and consumes key presses
     * simulates the ad. If neither the argument nor "curActivity" gives an activity, onClosed runs
     * immediately.
     */
    fun showAd(activity: FragmentActivity?, callback: ((Boolean) -> Unit)?) {
        this@InterstitialAdBase.callback = callback
        if (AdManager.isTestMode) {
            onShown("inner_test")
            (activity ?: KeyValueStore.get("curActivity") as? FragmentActivity)?.let {
                AlertDialog.Builder(it)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        onClosed("inner_test")
                    }
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            } ?: onClosed("inner_test")
        } else showImpl(activity)
    }

    /**
     * Called by showAd only outside test mode.
     */
    protected abstract fun showImpl(activity: FragmentActivity?)

    fun clearDialog() {
        replaceDialog(null)
    }

    /**
     * Applies the same interval and readiness rules as showInterstitial, with the same null, true
     * and false results, but shows nothing and leaves lastShownTime unchanged.
     */
    fun checkReady(cd: Boolean): Boolean? {
        return if (!cd) {
            val result = isReady()
            DebugHolder.logger?.info("Interstitial", "插屏${"已".takeIf { result } ?: "未"}加载")
            result
        } else {
            val lastTimeIntervalAdDisplay = ConfigManager.getInt(AdConfigKeys.interstitialIntervalKey, AdConfigKeys.interstitialIntervalDefault)
            if (lastTimeIntervalAdDisplay < 0 || System.currentTimeMillis() - lastShownTime <= lastTimeIntervalAdDisplay * 1000) {
                DebugHolder.logger?.info("Interstitial", "插屏间隔时间低于${lastTimeIntervalAdDisplay}秒")
                null
            } else {
                val result = isReady()
                DebugHolder.logger?.info("Interstitial", "插屏${"已".takeIf { result } ?: "未"}加载")
                result
            }
        }
    }

    fun isReady(): Boolean {
        // In test mode the ad counts as ready even when isLoaded is false.
        return AdManager.isTestMode || isLoaded()
    }

    protected var callback: ((Boolean) -> Unit)? = null
    /**
     * Drives the scheduleRetry backoff and is reset to 0 by onFilled.
     */
    private var failureCount: Int = 0

    protected abstract fun isLoaded(): Boolean

    abstract fun load(activity: FragmentActivity)

    fun recordClick(source: String?) {
        BannerManager.takeIf { it.isEnabled }?.let {
            EwEventSDK.getEventPlatform().logEvent(
                activity,
                "ad_click",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (source ?: "unknown")
                )
            )
        }
        BannerManager.listener?.onAdClicked(source, AdType.INTERSTITIAL)
    }

    /**
     * lastShownTime is stamped again here, so the interval counts from the close. The callback is
     * cleared after it fires, so a repeated close cannot invoke it twice. resetState runs last,
     * after listeners and logging.
     */
    fun onClosed(source: String?) {
        AdManager.setFullScreenPlaying(false)
        lastShownTime = System.currentTimeMillis()
        BannerManager.listener?.onAdClosed(source, AdType.INTERSTITIAL)
        AdManager.nativeAdCallbacks.notifyListeners { (this as? AdCallback)?.onAdFinished(AdType.INTERSTITIAL, false) }
        AdManager.interstitialCallbacks.notifyListeners { (this as? AdEventListener)?.onAdClosed(source, AdType.INTERSTITIAL) }
        callback?.invoke(true)
        callback = null

        BannerManager.takeIf { it.isEnabled }?.run {
            EwEventSDK.getEventPlatform().logEvent(
                activity,
                "ad_ok",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (source ?: "unknown")
                )
            )
            EwEventSDK.getEventPlatform().removeDefaultEventParameters(activity, "ad_id")
        }
        resetState()
    }

    fun scheduleRetry() {
        // Exponential backoff, capped at 128 seconds
        val retryDelay = TimeUnit.SECONDS.toMillis(2L shl (++failureCount).coerceAtMost(6))
        // After the delay only resetState runs; no load is started here.
        MainHandler.postDelayed({ resetState() }, retryDelay)
    }

    abstract fun resetState()

    fun onFilled() {
        // Logs the whole seconds from construction of this instance to its fill.
        AdManager.spState.addFlagOnce(8) {
            val amount = ((System.currentTimeMillis() - createdTime) / 1000).toInt()
            BannerManager.takeIf { it.isEnabled }?.run {
                EwEventSDK.getEventPlatform().logEvent(
                    activity,
                    "ad_counting",
                    mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.INTERSTITIAL.value,
                        "amount" to amount
                    )
                )
            }
            true
        }
        AdManager.rewardCallbacks.notifyListeners { (this as? AdCloseListener)?.onAdReady(AdType.INTERSTITIAL) }
        BannerManager.listener?.onAdFailed(null, AdType.INTERSTITIAL)
        // Resetting the count makes the next scheduleRetry start again from 4 s.
        failureCount = 0
    }

    fun onLoaded() {
        BannerManager.listener?.onAdReady(AdType.INTERSTITIAL)
    }

    fun onRevenue(
        adProvider: String,
        revenue: Double,
        adCurrency: String,
        adUnit: String,
        extra: Any?,
    ) {
        // Listeners are notified whether or not BannerManager is enabled; only the ad_revenue
        // event depends on isEnabled.
        BannerManager.listener?.onAdPaid(AdType.INTERSTITIAL, adProvider, revenue, adCurrency, adUnit, extra)
        if (BannerManager.isEnabled)
            EwEventSDK.getEventPlatform().logEvent(
                activity,
                "ad_revenue",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to adProvider,
                    "revenue" to revenue,
                    "ad_currency" to adCurrency
                )
            )
    }

    fun onShown(source: String?) {
        AdManager.setFullScreenPlaying(true)
        lastShownTime = System.currentTimeMillis()
        // Assumes interstitialShowCount holds an Int; the cast would fail otherwise.
        AdManager.interstitialShowCount.apply { setValue(value as Int + 1) }
        BannerManager.listener?.onAdShow(source, AdType.INTERSTITIAL)
        AdManager.interstitialCallbacks.notifyListeners { (this as? AdEventListener)?.onAdShow(source, AdType.INTERSTITIAL) }

        BannerManager.takeIf { it.isEnabled }?.let {
            EwEventSDK.getEventPlatform().logEvent(
                activity,
                "ad_show",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (source ?: "unknown")
                )
            )
        }
    }

    fun onError(source: String?) {
        // State is reset before the callback receives false, and the callback is then cleared, so
        // it fires at most once per showAd.
        resetState()
        callback?.invoke(false)
        callback = null
        BannerManager.takeIf { it.isEnabled }?.let {
            EwEventSDK.getEventPlatform().logEvent(
                activity,
                "ad_error",
                mapOf(
                    "ad_type" to AdType.INTERSTITIAL.value,
                    "ad_provider" to (source ?: "unknown")
                )
            )
        }
    }

    /**
     * Replaces the logging context and immediately starts a load with the new activity.
     */
    fun attach(activity: FragmentActivity) {
        this.activity = activity
        load(activity)
    }

    companion object {

        /**
         * Shared by all instances, so one interval applies across every interstitial subclass. Its
         * initial 0 lets the first checked show pass whenever the interval is not negative.
         */
        private var lastShownTime: Long = 0
    }

}
