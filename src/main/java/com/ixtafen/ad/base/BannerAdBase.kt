/*
 * Base class for banner ads. showBanner checks the ad-free hook from BannerManager and then a
 * remote config switch before the subclass adds its view, and hideBanner clears the show state
 * before the view is removed. Subclasses call the protected onAd hooks from their callbacks, which
 * forward to the BannerManager listener and log events through EwEventSDK when
 * BannerManager.isEnabled() is true. The private loading flag links the two halves, and errorCount
 * sets the reload delay after failures.
 */
package com.ixtafen.ad.base

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import com.ixtafen.util.MainHandler
import debug.DebugHolder
import app.range.MathUtils
import java.util.concurrent.TimeUnit

abstract class BannerAdBase(protected val activity: Activity) {

    fun showBanner(container: ViewGroup? = null, position: Int = Gravity.BOTTOM) {
        // The ad-free check runs before the remote config is read, so an ad-free user never
        // reaches addBannerView; the default hook in BannerManager returns false.
        if (BannerManager.getUserCheck().invoke()) {
            DebugHolder.logger.getLogger()?.info("Banner", "请求展示banner", "无广告用户，不展示")
        } else {
            val config = RemoteConfig.instance
            if (EwConfigSDK.getBoolean(config.getConfigKey(), true)) {
                DebugHolder.logger.getLogger()?.info("Banner", "请求展示banner", "加载展示中...")
                // loading is set before addBannerView, so a load callback fired from inside it
                // already counts as a show in onAdLoaded.
                loading = true
                addBannerView(container, position)
            } else {
                DebugHolder.logger.getLogger()?.info("Banner", "请求展示banner", "在线参数[${config.getConfigKey()}]关闭Banner")
            }
        }
    }

    fun hideBanner(container: ViewGroup? = null) {
        // Clearing loading means a load that completes after hiding, such as a backoff reload, no
        // longer raises the show count or fires onAdShow.
        loading = false
        removeBanner(container)
    }

    abstract fun load()

    abstract fun release()

    protected abstract fun addBannerView(container: ViewGroup?, position: Int)

    protected abstract fun removeBanner(container: ViewGroup?)

    companion object {
        // Companion values are set once, when the class is first initialized, so every banner
        // instance measures from the same moment.
        val startTime = System.currentTimeMillis()
    }

    private var loading = false
    private var errorCount = 0

    protected fun onAdClosed(provider: String?) {}

    init {
        // Reports the gap in whole seconds between AdManager.startTime and this class's startTime,
        // so 3900 ms becomes 3 by integer division; flag 1L is kept apart from the 2L used for the
        // fill event.
        AdManager.spState.addFlagOnce(1L) {
            if (BannerManager.isEnabled()) {
                EwEventSDK.getEventLogger().logEvent(
                    activity, "ad_counting", mapOf(
                        "target_key" to "ad_request",
                        "ad_type" to AdType.BANNER.value,
                        "amount" to ((startTime - AdManager.startTime) / 1000).toInt()
                    )
                )
            }
            true
        }
    }

    protected fun onAdLoaded(provider: String?) {
        AdManager.spState.addFlagOnce(2L) {
            // Seconds from class initialization to this load, truncated, so 12500 ms gives 12.
            val time = ((System.currentTimeMillis() - startTime) / 1000).toInt()
            if (BannerManager.isEnabled()) {
                EwEventSDK.getEventLogger().logEvent(
                    activity, "ad_counting", mapOf(
                        "target_key" to "ad_fill",
                        "ad_type" to AdType.BANNER.value,
                        "amount" to time
                    )
                )
            }
            true
        }
        BannerManager.getListener()?.onAdFailed(provider, AdType.BANNER)
        if (loading) {
            // value is cast to Int, so the counter must hold an Int; 3 becomes 4.
            AdManager.bannerShowCount.apply { setValue(value as Int + 1) }
            BannerManager.getListener()?.onAdShow(provider, AdType.BANNER)
            if (BannerManager.isEnabled()) {
                EwEventSDK.getEventLogger().logEvent(
                    activity,
                    "ad_show",
                    mapOf("ad_type" to AdType.BANNER.value, "ad_provider" to (provider ?: "unknown"))
                )
            }
        }
        // A successful load resets the failure streak, so the next error starts again from the
        // shortest delay.
        errorCount = 0
    }

    protected fun onAdClicked(provider: String?) {
        if (BannerManager.isEnabled()) {
            EwEventSDK.getEventLogger().logEvent(
                activity,
                "ad_click",
                mapOf("ad_type" to AdType.BANNER.value, "ad_provider" to (provider ?: "unknown"))
            )
        }
        BannerManager.getListener()?.onAdClicked(provider, AdType.BANNER)
    }

    protected fun onAdError(provider: String?) {
        // Reload after an exponential backoff, capped at 128 seconds
        val time = TimeUnit.SECONDS.toMillis(2L shl MathUtils.limit(++errorCount, 6))
        MainHandler.postDelayed({ load() }, time)
        if (BannerManager.isEnabled()) {
            EwEventSDK.getEventLogger().logEvent(
                activity,
                "ad_error",
                mapOf("ad_type" to AdType.BANNER.value, "ad_provider" to (provider ?: "unknown"))
            )
        }
    }

    protected fun onAdRevenue(
        adProvider: String, revenue: Double, adCurrency: String, adUnit: String, sourceObject: Any?
    ) {
        // adUnit and sourceObject go only to the listener; the logged event carries the provider,
        // revenue and currency.
        BannerManager.getListener()?.onAdPaid(AdType.BANNER, adProvider, revenue, adCurrency, adUnit, sourceObject)
        if (BannerManager.isEnabled()) {
            EwEventSDK.getEventLogger().logEvent(
                activity, "ad_revenue", mapOf(
                    "ad_type" to AdType.BANNER.value,
                    "ad_provider" to adProvider,
                    "revenue" to revenue,
                    "ad_currency" to adCurrency
                )
            )
        }
    }
}
