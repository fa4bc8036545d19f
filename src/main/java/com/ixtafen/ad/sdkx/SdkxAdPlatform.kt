/*
 * Adapts the sdkX ads component to the app's BannerManager. initSdk registers this object as the
 * sdkX ad listener. isActivityAllowed holds activities back until sdkX's launch flow reports
 * success; after that it binds fresh ad wrappers to each activity in setupActivity. The listener
 * callbacks route each sdkX event by ad type to the video (settingsInternal), interstitial
 * (cacheInternal) or splash (trackerInternal) handler, and report banner and revenue events to
 * listener and EwEventSDK. The nested Builder collects ids and fills the "app_ad_platform" debug
 * group.
 */
package com.ixtafen.ad.sdkx

import adunit.BannerAdapter
import adunit.InterstitialAd
import adunit.SplashAdLoader
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.AdType
import com.ixtafen.ad.base.BannerAdBase
import com.ixtafen.ad.base.BannerManager
import com.ixtafen.debugger.item.DebugItemGroup
import com.ixtafen.debugger.item.SimpleInfo
import com.ixtafen.debugger.util.DebugPanels
import com.ixtafen.event.EwEventSDK
import com.ixtafen.pool.KeyValueStore
import com.ixtafen.sdkx.Ad
import com.ixtafen.sdkx.AdListener
import com.ixtafen.sdkx.LaunchAction
import com.ixtafen.sdkx.ads
import com.ixtafen.sdkx.sdkX
import debugger.ConfigStore
import debuglog.DebugHolder
import com.ixtafen.sdkx.AdType as SdkxAdType

/**
 * flows and actionCallback drive sdkX's launch flow. bannerId with bannerEnabled, and splashId,
 * choose this app's own banner and splash loaders over sdkX's. extraIds maps ad-type keys to unit
 * ids for InterstitialAd.
 */
class SdkxAdPlatform(
    private val flows: List<LaunchAction>?,
    private val actionCallback: ((AppCompatActivity, LaunchAction) -> Unit)?,
    private val version: String?,
    private val bannerId: String?,
    private val bannerEnabled: Boolean,
    private val splashId: String?,
    private val extraIds: Map<String, String>?
) : BannerManager(), AdListener {
    /**
     * Assigned in initSdk before the listener is registered, so every event-logging callback can
     * read it.
     */
    private lateinit var application: Application
    /**
     * Becomes true only when launchFlow reports launched and is never reset in this class; it
     * gates both isActivityAllowed and isAvailable.
     */
    private var initialized2 = false

    override fun getPriority(): Int = 4

    /**
     * The BannerAdapter height is used when a banner id is set and bannerEnabled is true.
     */
    override fun getBannerHeight2(context: Context): Int {
        // A banner id that is set but disabled still falls back to sdkX's own ads.bannerHeight.
        return if (bannerId != null && bannerEnabled) BannerAdapter.bannerHeight() else ads.bannerHeight
    }

    /**
     * Runs on every allowed activity and installs new wrappers bound to that activity, replacing
     * those of the previous one.
     */
    private fun setupActivity(activity: AppCompatActivity) {
        setCache(DefaultDialogAd(activity))
        setSettings(DefaultVideoAd(activity))
        setTracker(
            if (splashId != null) SplashAdLoader(activity, splashId)
            else DefaultSplashAd(activity)
        )
        DebugHolder.logger.channel?.info("初始化Activity")
        // The "app_ad_platform" group is created by Builder's init; if no Builder ran, the lookup
        // is null and no debug entries are added.
        ConfigStore["app_ad_platform"]?.also { group ->
            DebugHolder.logger.panel?.also { group.add(it) }
            version?.also { version ->
                DebugPanels.sdkxGroup()?.apply {
                    // Tapping opens the sdkX debugger on whatever KeyValueStore holds under
                    // "curActivity"; if that is not an Activity, the tap does nothing.
                    add(SimpleInfo("SdkX--$version") { context ->
                        val curActivity = KeyValueStore["curActivity"]
                        if (curActivity is Activity) {
                            ads.showDebugger(curActivity)
                        }
                    })
                }
            }
        }
        // This choice mirrors isActivityAllowed, which disables sdkX's own banner in exactly the
        // case where BannerAdapter is used.
        setBanner(
            if (bannerId != null && bannerEnabled) BannerAdapter(activity, bannerId)
            else SdkxBannerAd(activity)
        )
        // Blank ids are skipped. An existing entry is re-attached to the new activity instead of
        // being rebuilt, so each key keeps one InterstitialAd. Example: {"a" to "id1", "b" to ""}
        // creates or attaches only "a".
        extraIds?.forEach { entry ->
            val (adType, id) = entry
            if (id.isNotBlank()) {
                val ad = adsMap[adType]
                if (ad == null) adsMap[adType] = InterstitialAd(activity, id)
                else ad.attach(activity)
            }
        }
    }

    override fun initSdk(application: Application) {
        this.application = application
        ads.setAdListener(this)
        DebugHolder.logger.channel?.info("初始化，设置监听")
    }

    /**
     * Returns true and sets up the activity once launch has succeeded; before that it starts the
     * launch flow and returns false.
     */
    override fun isActivityAllowed(activity: AppCompatActivity): Boolean {
        return if (initialized2) {
            setupActivity(activity)
            true
        } else {
            // sdkX's own splash and banner are switched off when this app's SplashAdLoader or
            // BannerAdapter will be used, so both do not serve the same slot.
            if (splashId != null) {
                ads.disableAd(SdkxAdType.SPLASH)
                DebugHolder.logger.channel?.info("禁用sdkx开屏")
            }
            if (bannerEnabled && bannerId != null) {
                ads.disableAd(SdkxAdType.BANNER)
                DebugHolder.logger.channel?.info("禁用sdkx的Banner")
            }
            DebugHolder.logger.channel?.info("调用sdkx的launchFlow")
            // Ads are set up only after the launch flow has completed successfully
            sdkX.launchFlow(activity, flows) { action, launched ->
                if (launched) {
                    initialized2 = true
                    onActivityResumed(activity)
                } else {
                    actionCallback?.invoke(activity, action)
                }
            }
            false
        }
    }

    override fun isAvailable(context: Context): Boolean {
        return initialized2
    }

    /**
     * Only video, interstitial and splash requests are forwarded; banner and native requests are
     * only logged.
     */
    override fun onAdRequest(ad: Ad) {
        DebugHolder.logger.channel?.info("广告请求", ad.type.name, ad.networkName)
        when (ad.type) {
            SdkxAdType.VIDEO -> settingsInternal?.onAdLoadStart()
            SdkxAdType.INTERSTITIAL -> cacheInternal?.onLoaded()
            SdkxAdType.SPLASH -> trackerInternal?.onAdRequested()
            else -> {}
        }
    }

    override fun onAdLoaded(ad: Ad) {
        DebugHolder.logger.channel?.info("广告加载成功", ad.type.name, ad.networkName)
        when (ad.type) {
            SdkxAdType.VIDEO -> settingsInternal?.onAdFilled(ad.networkName)
            SdkxAdType.INTERSTITIAL -> cacheInternal?.onFilled()
            SdkxAdType.SPLASH -> trackerInternal?.onAdFilled()
            SdkxAdType.BANNER -> {
                // The block measures the fill delay in whole seconds since BannerAdBase.startTime.
                // For example, 10,999 ms becomes 10 through integer division. The ad_fill event is
                // logged only when isEnabled.
                AdManager.spState.addFlagOnce(2L) {
                    val i = ((System.currentTimeMillis() - BannerAdBase.startTime) / 1000).toInt()
                    if (isEnabled) {
                        EwEventSDK.eventPlatform().logEvent(
                            application, "ad_counting", mapOf(
                                "target_key" to "ad_fill",
                                "ad_type" to AdType.BANNER.value,
                                "amount" to i
                            )
                        )
                    }
                    true
                }
                listener?.onAdFailed(ad.networkName, AdType.BANNER)
                // A load counts as a show only while SdkxBannerAd has a banner on screen.
                // bannerShowCount's value is cast to Int before it is incremented.
                if (SdkxBannerAd.isShown) {
                    AdManager.bannerShowCount.apply { setValue(value as Int + 1) }
                    listener?.onAdShow(ad.networkName, AdType.BANNER)
                    if (isEnabled) {
                        EwEventSDK.eventPlatform().logEvent(
                            application, "ad_show", mapOf(
                                "ad_type" to AdType.BANNER.value,
                                "ad_provider" to ad.networkName
                            )
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Load failures are only logged; no handler or listener is told.
     */
    override fun onAdFailedToLoad(ad: Ad, e: Exception) {
        DebugHolder.logger.channel?.info("加载失败", ad.type.name, ad.networkName, e.message)
    }

    /**
     * Clicks on full-screen types call ads.skipSplashAdOnce before forwarding, so returning from
     * the clicked ad does not trigger a splash. Banner clicks go to listener and the ad_click
     * event.
     */
    override fun onAdClicked(ad: Ad) {
        DebugHolder.logger.channel?.info("广告被点击", ad.type.name, ad.networkName)
        when (ad.type) {
            SdkxAdType.VIDEO -> {
                ads.skipSplashAdOnce()
                settingsInternal?.onAdClicked(ad.networkName)
            }

            SdkxAdType.INTERSTITIAL -> {
                ads.skipSplashAdOnce()
                cacheInternal?.recordClick(ad.networkName)
            }

            SdkxAdType.SPLASH -> {
                ads.skipSplashAdOnce()
                trackerInternal?.onAdClicked(ad.networkName)
            }

            SdkxAdType.BANNER -> {
                listener?.onAdClicked(ad.networkName, AdType.BANNER)
                if (isEnabled) {
                    EwEventSDK.eventPlatform().logEvent(
                        application, "ad_click", mapOf(
                            "ad_type" to AdType.BANNER.value,
                            "ad_provider" to ad.networkName
                        )
                    )
                }
            }

            else -> {}
        }
    }

    /**
     * A closed splash is reported to the tracker as onAdSuccess; closes of other types are only
     * logged.
     */
    override fun onAdClosed(ad: Ad) {
        DebugHolder.logger.channel?.info("广告关闭", ad.type.name, ad.networkName)
        when (ad.type) {
            SdkxAdType.VIDEO -> settingsInternal?.onClose(ad.networkName)
            SdkxAdType.INTERSTITIAL -> cacheInternal?.onClosed(ad.networkName)
            SdkxAdType.SPLASH -> trackerInternal?.onAdSuccess(ad.networkName)
            else -> {}
        }
    }

    override fun onAdShown(ad: Ad) {
        DebugHolder.logger.channel?.info("广告展示", ad.type.name, ad.networkName)
        when (ad.type) {
            SdkxAdType.VIDEO -> settingsInternal?.onAdShown(ad.networkName)
            SdkxAdType.INTERSTITIAL -> cacheInternal?.onShown(ad.networkName)
            SdkxAdType.SPLASH -> trackerInternal?.onAdShown(ad.networkName)
            else -> {}
        }
    }

    /**
     * With a null revenue, only the log line runs. The network name serves as the provider id for
     * both the listener and the ad_revenue event.
     */
    override fun onAdRevenue(ad: Ad) {
        DebugHolder.logger.channel?.info("获得广告收益", ad.type.name, ad.networkName, isEnabled, ad.revenue?.value)
        val adId = ad.networkName
        ad.revenue?.run {
            val adType = ad.type.toAdType()
            listener?.onAdPaid(adType, adId, value, currencyCode, ad.adUnitId, ad)
            if (isEnabled) {
                EwEventSDK.eventPlatform()
                    .logEvent(
                        application, "ad_revenue", mapOf(
                            "ad_type" to adType.value,
                            "ad_provider" to adId,
                            "revenue" to value,
                            "ad_currency" to currencyCode
                        )
                    )
            }
        }
    }

    override fun onAdFailedToShow(ad: Ad, e: Exception) {
        DebugHolder.logger.channel?.info("展示失败", ad.type.name, ad.networkName, e.message)
        when (ad.type) {
            SdkxAdType.VIDEO -> settingsInternal?.onAdError(ad.networkName)
            SdkxAdType.INTERSTITIAL -> cacheInternal?.onError(ad.networkName)
            SdkxAdType.SPLASH -> trackerInternal?.onAdFailed(ad.networkName)
            else -> {}
        }
    }

    /**
     * Only video rewards are forwarded, as onAdStarted on the settings handler.
     */
    override fun onAdRewarded(ad: Ad) {
        DebugHolder.logger.channel?.info("获得激励奖励", ad.type.name, ad.networkName)
        when (ad.type) {
            SdkxAdType.VIDEO -> settingsInternal?.onAdStarted(ad.networkName)
            else -> {}
        }
    }

    /**
     * Keys that already have an entry, and blank ids, are skipped. With extraIds set, each new key
     * gets its own InterstitialAd. Otherwise it shares cacheInternal, or a new DefaultDialogAd
     * when that is null. Example: {"x" to "1"}, no extraIds, cacheInternal null → adsMap["x"] =
     * DefaultDialogAd.
     */
    override fun init(activity: FragmentActivity, map: Map<String, String>) {
            for (entry in map) {
                val (adType, id) = entry
                if (id.isNotBlank() && adsMap[adType] == null) {
                    if (extraIds != null) {
                        adsMap[adType] = InterstitialAd(activity, id)
                    } else {
                        adsMap[adType] = cacheInternal ?: DefaultDialogAd(activity)
                    }
                }
            }
    }

    /**
     * Each sdkX type maps to the same-named AdType; any unlisted type falls back to NATIVE.
     */
    private fun com.ixtafen.sdkx.AdType.toAdType(): AdType {
        return when (this) {
            com.ixtafen.sdkx.AdType.VIDEO -> AdType.VIDEO
            com.ixtafen.sdkx.AdType.INTERSTITIAL -> AdType.INTERSTITIAL
            com.ixtafen.sdkx.AdType.SPLASH -> AdType.SPLASH
            com.ixtafen.sdkx.AdType.BANNER -> AdType.BANNER
            com.ixtafen.sdkx.AdType.NATIVE -> AdType.NATIVE
            else -> AdType.NATIVE
        }
    }

    /**
     * Each setter records a value and, for ids, adds a copyable entry to the debug group; build
     * passes the values to the constructor unchanged.
     */
    class Builder : BannerManager.Builder() {
        private var bannerId: String? = null
        private var bannerEnabled = false
        private var splashId: String? = null
        private var extraIds: Map<String, String>? = null
        private var version: String? = null
        private var flows: List<LaunchAction>? = null
        private var actionCallback: ((activity: AppCompatActivity, action: LaunchAction) -> Unit)? = null
        private val debugGroup: DebugItemGroup?

        init {
            // A new Builder replaces any earlier "app_ad_platform" group, then reads it back to
            // add the entry that opens the debugger.
            ConfigStore.put("app_ad_platform", DebugItemGroup("SdkX"))
            debugGroup = ConfigStore["app_ad_platform"]?.apply {
                add(SimpleInfo("点击进入广告调试页") { context ->
                    val curActivity = KeyValueStore["curActivity"]
                    if (curActivity is Activity) {
                        ads.showDebugger(curActivity)
                    }
                })
            }
        }

        /**
         * Receives the LaunchAction whenever sdkX's launch flow ends without launching.
         */
        fun setLaunchActionListener(actionCallBack: (activity: AppCompatActivity, action: LaunchAction) -> Unit): Builder {
            this.actionCallback = actionCallBack
            return this
        }

        override fun build(): BannerManager {
            return SdkxAdPlatform(flows, actionCallback, version, bannerId, bannerEnabled, splashId, extraIds)
        }

        /**
         * When enabled is true, the id selects BannerAdapter over sdkX's banner; when it is false,
         * the id is only shown in the debug group.
         */
        fun setBanner(bannerId: String, enabled: Boolean): Builder {
            this.bannerId = bannerId
            this.bannerEnabled = enabled
            debugGroup?.add(SimpleInfo("BannerID", bannerId, true))
            return this
        }

        fun setSdkVersion(version: String): Builder {
            this.version = version
            return this
        }

        /**
         * The ad app's id and key have no use in this platform (the ads component takes its ids
         * from the app's sdkX_* resources); they are listed in the debug group, like the ids above.
         */
        fun setAppId(appId: String, copyable: Boolean): Builder {
            debugGroup?.add(SimpleInfo("AppID", appId, copyable))
            return this
        }

        fun setAppKey(appKey: String): Builder {
            debugGroup?.add(SimpleInfo("AppKey", appKey, true))
            return this
        }

        /** Ends the platform's own settings; the general ones (ad-free provider, listener) follow. */
        fun create(): BannerManager.Builder = this

        /**
         * Setting a splash id makes setupActivity use SplashAdLoader and disables sdkX's own
         * splash.
         */
        fun setSplashId(id: String): Builder {
            splashId = id
            debugGroup?.add(SimpleInfo("开屏ID", id, true))
            return this
        }
    }
}
