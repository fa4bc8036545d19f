/*
 * Tracks one video ad's lifecycle for an ad-network subclass. The subclass implements loadAd,
 * isAdReady and onFinish, and reports progress back through the public on* methods. Those methods
 * forward each stage to BannerManager.listener and AdManager's listener lists, and also to the
 * event platform when BannerManager.isEnabled is set. showAd stores the caller's callback, then
 * either loads the real ad or, in AdManager.isTestMode, simulates the flow. The expected order is
 * onAdShown, then onAdStarted if the reward is earned, then onClose, so onClose reports true only
 * when onAdStarted ran in between.
 */
package com.ixtafen.ad.base

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.ixtafen.event.EwEventSDK
import ads.AdCallback
import ads.callback.AdCloseListener
import ads.callback.AdEventListener
import com.ixtafen.pool.KeyValueStore as ObjectPool

abstract class VideoAdBase(protected val activity: Activity) {
    companion object {}

    /**
     * Captured at construction, so the request and fill timings below measure from when this
     * object was created, not from when the ad was shown.
     */
    private val startTime = System.currentTimeMillis()
    /**
     * Result sink for the current showAd. onClose and onAdError clear it after invoking it, so a
     * repeated close or error does not call it a second time.
     */
    private var pendingCallback: ((Boolean) -> Unit)? = null;
    /**
     * Set only by onAdStarted and cleared by onAdShown and onClose. Its value at the moment
     * onClose runs becomes the reward result passed to the callback and listeners.
     */
    private var rewardEarned = false
    private var fillCount = 0;

    init {
        // Seconds from the ad manager's start until this ad was requested
        AdManager.spState.addFlagOnce(16) {
            if (BannerManager.isEnabled) {
                EwEventSDK.getEventPlatform()
                    .logEvent(
                        activity,
                        "ad_counting",
                        mapOf(
                            "target_key" to "ad_request",
                            "ad_type" to AdType.VIDEO.value,
                            "amount" to ((startTime - AdManager.startTime) / 1000).toInt()
                        )
                    )
            }
            return@addFlagOnce true;
        }
    }

    protected abstract fun loadAd();

    protected abstract fun isAdReady(): Boolean;

    abstract fun onFinish();

    /**
     * Lets subclasses read or replace the pending result callback through the same backing field
     * that showAd sets and onClose and onAdError clear.
     */
    protected var callback: ((Boolean) -> Unit)?
        get() = pendingCallback;
        set(value) {
            pendingCallback = value
        }

    fun canShow(): Boolean {
        // Test mode reports ready without asking the subclass, which matches the simulated path in
        // showAd.
        return AdManager.isTestMode || isAdReady();
    }

    fun onAdClicked(platform: String?) {
        BannerManager.listener?.onAdClicked(platform, AdType.VIDEO);
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform()
                .logEvent(
                    activity, "ad_click", mapOf(
                        "ad_type" to AdType.VIDEO.value,
                        "ad_provider" to (platform ?: "unknown")
                    )
                )
        }
    }

    fun onClose(platform: String?) {
        AdManager.setFullScreenPlaying(false)
        // Read before rewardEarned is reset below, so the callback, both listener lists and the ok
        // or cancel event all see the same value.
        val reward = rewardEarned
        pendingCallback?.invoke(reward)
        pendingCallback = null
        AdManager.nativeAdCallbacks.notifyListeners {
            (this as? AdCallback)?.onAdFinished(
                AdType.VIDEO,
                reward
            )
        }
        AdManager.interstitialCallbacks.notifyListeners { (this as? AdEventListener)?.onAdClosed(platform, AdType.VIDEO) };
        rewardEarned = false;
        if (BannerManager.isEnabled) {
            if (reward) {
                EwEventSDK.getEventPlatform()
                    .logEvent(
                        activity, "ad_ok", mapOf(
                            "ad_type" to AdType.VIDEO.value,
                            "ad_provider" to (platform ?: "unknown")
                        )
                    )
            } else {
                EwEventSDK.getEventPlatform()
                    .logEvent(
                        activity, "ad_cancel", mapOf(
                            "ad_type" to AdType.VIDEO.value,
                            "ad_provider" to (platform ?: "unknown")
                        )
                    )
            }
        }
        BannerManager.listener?.onAdClosed(platform, AdType.VIDEO);
        // Called last, after every listener and event has been notified.
        onFinish()
    }

    fun onAdFilled(platform: String?) {
        AdManager.spState.addFlagOnce(32) {
            // Seconds from this object's creation to the fill, truncated in the same way as the
            // request timing.
            val time = (System.currentTimeMillis() - startTime) / 1000;
            if (BannerManager.isEnabled) {
                EwEventSDK.getEventPlatform()
                    .logEvent(
                        activity,
                        "ad_counting",
                        mapOf(
                            "target_key" to "ad_fill",
                            "ad_type" to AdType.VIDEO.value,
                            "amount" to time.toInt()
                        )
                    )
            }
            return@addFlagOnce true;
        }
        AdManager.rewardCallbacks.notifyListeners { (this as? AdCloseListener)?.onAdReady(AdType.VIDEO) }
        BannerManager.listener?.onAdFailed(platform, AdType.VIDEO);
        fillCount = 0;
    }

    fun onAdLoadStart() {
        BannerManager.listener?.onAdReady(AdType.VIDEO);
    }

    fun onAdStarted(platform: String?) {
        BannerManager.listener?.onAdLoaded(platform, AdType.VIDEO);
        val showCount = AdManager.rewardShowCount
        // The value must hold an Int or the cast throws. Each onAdStarted adds one to the shared
        // count.
        showCount.setValue(showCount.value as Int + 1);
        // Marks the reward as earned for the onClose that follows. onAdShown clears this flag
        // first, so an earlier show cannot carry over into this one.
        rewardEarned = true
        AdManager.interstitialCallbacks.notifyListeners { (this as? AdEventListener)?.onAdReward(platform, AdType.VIDEO) };
    }

    fun onAdShown(platform: String?) {
        rewardEarned = false
        AdManager.setFullScreenPlaying(true)
        BannerManager.listener?.onAdShow(platform, AdType.VIDEO);
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform()
                .logEvent(
                    activity, "ad_show", mapOf(
                        "ad_type" to AdType.VIDEO.value,
                        "ad_provider" to (platform ?: "unknown")
                    )
                )
        }
        AdManager.interstitialCallbacks.notifyListeners { (this as? AdEventListener)?.onAdShow(platform, AdType.VIDEO) };
    }

    fun onAdError(platform: String?) {
        // Fails the pending request with false and clears it, so a later onClose cannot report
        // again. onFinish runs before the error event is logged.
        pendingCallback?.invoke(false)
        pendingCallback = null
        onFinish()
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform()
                .logEvent(
                    activity, "ad_error", mapOf(
                        "ad_type" to AdType.VIDEO.value,
                        "ad_provider" to (platform ?: "unknown")
                    )
                )
        }
    }

    fun showAd(callback: ((Boolean) -> Unit)?) {
        this.pendingCallback = callback;
        if (AdManager.isTestMode) {
            onAdShown("inner_test");
            val it =
                ObjectPool.get("curActivity") as? FragmentActivity;
            if (it != null) {
                AlertDialog.Builder(it)
                    .setTitle("广告")
                    .setMessage("模拟广告流程")
                    .setPositiveButton("关闭") { _, _ ->
                        onAdStarted("inner_test");
                        onClose("inner_test");
                    }
                    .setNegativeButton("中断") { _, _ ->
                        onClose("inner_test");
                    }
                    .setCancelable(false)
                    .setOnKeyListener { _, _, _ -> true }
                    .show()
            } else {
                onAdStarted("inner_test")
                onClose("inner_test")
            }
        } else {
            loadAd()
        }
    }
}
