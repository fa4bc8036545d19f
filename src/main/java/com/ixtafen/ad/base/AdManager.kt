/*
 * Acts as a single entry point that shows and checks interstitial, splash and reward ads through
 * the ad instances held by `builder`. Each show or ready method first reads its online switch from
 * `EwConfigSDK` (default true), then looks up the instance. It logs and returns null when the
 * switch is off or no instance exists, so null never means "not ready". `initialize` must run
 * before any member that reads `builder`, or the lateinit access throws. `SplashAd` shares
 * `startTime`, `isTestMode`, `fullScreenPlaying` and the persisted show counters with this object.
 */
package com.ixtafen.ad.base

import android.app.Application
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.debugger.item.DebugItem
import com.ixtafen.dialog.DialogHostFragment
import com.ixtafen.notifier.Notifier
import com.ixtafen.sp_state_notifier.LongFlagState
import com.ixtafen.sp_state_notifier.ObservableSharedPref
import p0.DebugHolder
import debugger.ConfigStore

object AdManager {

    /** Time at which the ad module was initialized */
    var startTime: Long = 0
        /**
         * Assigned only in `initialize`, so it stays 0 before that. `SplashAd` subtracts it from
         * its own creation time to report the request delay.
         */
        private set
    /** When true, ad flows are simulated instead of showing real ads */
    var isTestMode = false
        /**
         * Changed through `setTestMode`, which the "ad_skip" debug item registered in `initialize`
         * calls. While true, `SplashAd.isReady` is true even when nothing is loaded.
         */
        private set
    /**
     * Assigned in `initialize`. Every show, ready, banner and dialog method reads it, so calling
     * any of them earlier throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var builder: BannerManager

    /** Whether a full-screen ad is currently playing */
    private var fullScreenPlaying = false
    @JvmStatic
    val rewardCallbacks = Notifier()
    val nativeAdCallbacks = Notifier()
    @JvmStatic
    val interstitialCallbacks = Notifier()
    /** One-shot event flags */
    @JvmStatic
    val spState = LongFlagState("adSpState")

    /**
     * Each counter is stored in the preference file `AdKeys.countPrefName()` under its own key,
     * starting at 0. For example, `SplashAd.onAdShown` reads `splashShowCount` as an Int and
     * writes it back plus one.
     */
    @JvmStatic
    val bannerShowCount =
        ObservableSharedPref(AdKeys.countPrefName(), AdKeys.bannerCountKey(), 0, "banner展示数", null)
    @JvmStatic
    val interstitialShowCount =
        ObservableSharedPref(AdKeys.countPrefName(), AdKeys.interstitialCountKey(), 0, "插屏展示数", null)
    @JvmStatic
    val splashShowCount =
        ObservableSharedPref(AdKeys.countPrefName(), AdKeys.splashCountKey(), 0, "开屏展示数", null)
    private val nativeShowCount =
        ObservableSharedPref(AdKeys.countPrefName(), AdKeys.nativeCountKey(), 0, "原生展示数", null)
    @JvmStatic
    val rewardShowCount =
        ObservableSharedPref(AdKeys.countPrefName(), AdKeys.rewardCountKey(), 0, "激励展示数", null)

    /**
     * Delegates to `builder.getPriority()`, so it also requires `initialize` first.
     */
    val adCount: Int get() = builder.getPriority()

    fun setTestMode(testMode: Boolean) {
        this.isTestMode = testMode
    }

    /**
     * Shows an interstitial ad.
     * @param adName name of the ad; when null the default instance is used
     * @return the show result, or null when disabled online or no instance exists
     */
    @JvmStatic
    fun showInterstitial(
        activity: FragmentActivity?,
        showExitDialog: Boolean,
        adName: String?,
        resultListener: ((Boolean) -> Unit)?
    ): Boolean? = if (EwConfigSDK.getBoolean(AdKeys.interstitialSwitchKey(), true)) {
        // A null `adName` selects `getCache()`; any other name uses `getCacheByKey`.
        // `isInterstitialReady`, `dismissInterstitial` and `bindDialog` use the same choice.
        val instance =
            if (adName == null) builder.getCache() else builder.getCacheByKey(adName)
        if (instance == null) {
            DebugHolder.logger?.info("Interstitial", "插屏对象未实例化")
            null
        } else {
            instance.showInterstitial(activity, showExitDialog, resultListener)
        }
    } else {
        DebugHolder.logger?.info("Interstitial", "在线参数[${AdKeys.interstitialSwitchKey()}]关闭插屏")
        null
    }

    /**
     * Shows a splash ad unless a full-screen ad is already playing.
     * @return true if shown, false if not loaded, null when disabled or no instance exists
     */
    @JvmStatic
    fun showSplash(
        resultListener: ((Boolean) -> Unit)?
    ): Boolean? {
        // This check comes before the switch check, so a playing full-screen ad blocks the splash
        // even when the switch is on.
        if (fullScreenPlaying) {
            DebugHolder.logger?.info("Splash", "全屏广告正在播放中，不展示开屏广告")
            return null
        }
        return if (EwConfigSDK.getBoolean(AdKeys.splashSwitchKey(), true)) {
            val instance = builder.getTracker()
            if (instance == null) {
                DebugHolder.logger?.info("Splash", "开屏对象未实例化")
                null
            } else {
                // `show2` returns false only when not ready. That keeps false ("not loaded")
                // distinct from null ("disabled or no instance").
                val result = instance.show2(resultListener)
                DebugHolder.logger?.info("Splash", if (result) "展示开屏" else "开屏未加载")
                result
            }
        } else {
            DebugHolder.logger?.info("Splash", "在线参数[${AdKeys.splashSwitchKey()}]关闭开屏")
            null
        }
    }

    /**
     * Returns nothing. When the switch is off or no instance exists, `resultListener` is never
     * invoked.
     */
    @JvmStatic
    fun showRewardVideo(resultListener: ((Boolean) -> Unit)? = null) {
        if (EwConfigSDK.getBoolean(AdKeys.rewardSwitchKey(), true)) {
            val instance = builder.getSettings()
            if (instance == null) {
                DebugHolder.logger?.info("RewardVideo", "激励对象未实例化")
            } else {
                DebugHolder.logger?.info("RewardVideo", "展示激励")
                instance.showAd(resultListener)
            }
        } else {
            DebugHolder.logger?.info("RewardVideo", "在线参数[${AdKeys.rewardSwitchKey()}]关闭激励")
        }
    }

    /**
     * Checks whether an interstitial ad is ready.
     * @param adName name of the ad; when null the default instance is used
     * @return readiness, or null when disabled online or no instance exists
     */
    @JvmStatic
    fun isInterstitialReady(
        showExitDialog: Boolean,
        adName: String?
    ): Boolean? = if (EwConfigSDK.getBoolean(AdKeys.interstitialSwitchKey(), true)) {
        val instance =
            if (adName == null) builder.getCache() else builder.getCacheByKey(adName)
        if (instance == null) {
            DebugHolder.logger?.info("Interstitial", "插屏对象未实例化")
            null
        } else {
            instance.checkReady(showExitDialog)
        }
    } else {
        DebugHolder.logger?.info("Interstitial", "在线参数[${AdKeys.interstitialSwitchKey()}]关闭插屏")
        null
    }

    @JvmStatic
    fun isSplashReady(): Boolean? {
        return if (EwConfigSDK.getBoolean(AdKeys.splashSwitchKey(), true)) {
            val instance = builder.getTracker()
            if (instance == null) {
                DebugHolder.logger?.info("Splash", "开屏对象未实例化")
                null
            } else {
                // In test mode this is true whether or not a splash ad has loaded.
                val result = instance.isReady()
                DebugHolder.logger?.info("Splash", "开屏${if (result) "已" else "未"}准备")
                result
            }
        } else {
            DebugHolder.logger?.info("Splash", "在线参数[${AdKeys.splashSwitchKey()}]关闭开屏")
            null
        }
    }

    @JvmStatic
    fun isRewardReady(): Boolean? {
        return if (EwConfigSDK.getBoolean(AdKeys.rewardSwitchKey(), true)) {
            val instance = builder.getSettings()
            if (instance == null) {
                DebugHolder.logger?.info("RewardVideo", "激励对象未实例化")
                null
            } else {
                val result = instance.canShow()
                DebugHolder.logger?.info("RewardVideo", "激励${if (result) "已" else "未"}准备")
                result
            }
        } else {
            DebugHolder.logger?.info("RewardVideo", "在线参数[${AdKeys.rewardSwitchKey()}]关闭激励")
            null
        }
    }

    @JvmStatic
    fun showDebugDialog(activity: FragmentActivity, map: Map<String, String>) {
        builder.init(activity, map)
    }

    @JvmStatic
    fun showBanner(container: ViewGroup) {
        builder.hideBanner(container)
    }
    @JvmStatic
    fun showBannerAt(container: ViewGroup, aligment: Int = Gravity.BOTTOM) {
        builder.showBanner(container, aligment)
    }

    @JvmStatic
    fun dismissInterstitial(
        adName: String? = null,
    ) {
        // The safe call makes this a no-op when no instance matches.
        if (adName == null) {
            builder.getCache()?.clearDialog()
        } else {
            builder.getCacheByKey(adName)?.clearDialog()
        }
    }

    @JvmStatic
    fun showNativeAd(activity: AppCompatActivity) {
        builder.onActivityResumed(activity)
    }

    /**
     * `SplashAd.onAdShown` sets this to true and `SplashAd.onAdSuccess` sets it back to false.
     * Between those calls, `showSplash` returns null.
     */
    fun setFullScreenPlaying(fullScreenPlaying: Boolean) {
        this.fullScreenPlaying = fullScreenPlaying
    }

    @JvmStatic
    internal fun initialize(
        context: Application,
        builder: BannerManager,
    ) {
        // Recorded first, so the splash request delay is measured from the start of
        // initialization.
        startTime = System.currentTimeMillis()
        EwConfigSDK.addDescription(AdKeys.bannerSwitchKey(), "banner广告开关")
        EwConfigSDK.addDescription(AdKeys.interstitialSwitchKey(), "插屏广告开关")
        EwConfigSDK.addDescription(AdKeys.rewardSwitchKey(), "激励广告开关")
        EwConfigSDK.addDescription(AdKeys.splashSwitchKey(), "开屏广告开关")
        EwConfigSDK.addDescription(AdKeys.nativeSwitchKey(), "原生广告开关")
        EwConfigSDK.addDescription(AdKeys.interstitialIntervalKey(), "插屏广告时间间隔")
        // Assigned before `initSdk`, so any `AdManager` call made during SDK setup already finds
        // the builder.
        this.builder = builder
        builder.initSdk(context)

        // The debug item is added only when `ConfigStore` holds an "app_ad_platform" entry. Its
        // handler switches test mode and returns the new value unchanged.
        ConfigStore["app_ad_platform"]
            ?.addItem(0, DebugItem("跳过广告", false, "ad_skip", onChange = { _, value, _ ->
                setTestMode(value)
                value
            }))
    }

    /**
     * Uses the same name-based lookup as `showInterstitial`, and does nothing when no instance
     * matches.
     */
    @JvmStatic
    fun bindDialog(dialog: DialogHostFragment, adName: String? = null) {
        if (adName == null) {
            builder.getCache()?.replaceDialog(dialog)
        } else {
            builder.getCacheByKey(adName)?.replaceDialog(dialog)
        }
    }
}
