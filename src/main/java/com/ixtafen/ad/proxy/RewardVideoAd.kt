/*
 * Gates one rewarded-video placement by adId behind an online config switch, then queries
 * AdManager.isRewardReady and, when the reward is ready, starts AdManager.showRewardVideo. Unlike
 * the interstitial proxy, there is no user check. Outcomes are logged with the same has_ad, no_ad
 * or cd flags, where cd means the config switch returned false.
 */
package com.ixtafen.ad.proxy

import android.content.Context
import com.ixtafen.ad.base.AdManager
import com.ixtafen.ad.base.BannerManager
import com.ixtafen.config.EwConfigSDK
import com.ixtafen.event.EwEventSDK
import debug.DebugHolder

open class RewardVideoAd(
    private val adId: String,
    private val successEvent: String?,
) {
    fun hasAd(
        context: Context,
        paramsCheck: Boolean = true
    ): Boolean {
        DebugHolder.debugLogger.logger?.info("RewardVideo", "调用是否有激励", adId)
        // hasAd is null when EwConfigSDK.getBoolean returns false, in which case isRewardReady is
        // not queried.
        val hasAd = if (EwConfigSDK.getBoolean(adId, paramsCheck)) {
            AdManager.isRewardReady()
        } else {
            DebugHolder.debugLogger.logger?.info("Interstitial", "在线参数[${adId}]关闭激励")
            null
        }
        if (BannerManager.isEnabled) {
            EwEventSDK.getEventPlatform().logEvent(
                context, "ad_btnshow", mapOf(
                    "flags" to if (hasAd == true) {
                        "has_ad"
                    } else if (hasAd == false) {
                        "no_ad"
                    } else {
                        "cd"
                    },
                    "ad_id" to adId,
                    "ad_type" to "video",
                )
            )
        }
        return hasAd == true
    }

    fun showAd(
        context: Context,
        paramsCheck: Boolean = true,
        displayClosed: ((finish: Boolean) -> Unit)? = null
    ): Boolean {
        DebugHolder.debugLogger.logger?.info("RewardVideo", "调用展示激励", adId)
        val hasAd = if (EwConfigSDK.getBoolean(adId, paramsCheck)) {
            AdManager.isRewardReady()
        } else {
            DebugHolder.debugLogger.logger?.info("Interstitial", "在线参数[${adId}]关闭激励")
            null
        }
        // Computed once and shared by both ad_call branches below.
        val flag = if (hasAd == true) {
            "has_ad"
        } else if (hasAd == false) {
            "no_ad"
        } else {
            "cd"
        }
        if (hasAd == true) {
            if (BannerManager.isEnabled) {
                // ad_id is set as a default event parameter only when an ad is about to be shown
                // and events are enabled.
                EwEventSDK.getEventPlatform().addDefaultEventParameters(context, "ad_id", adId)
                EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf(
                    "flags" to flag,
                    "ad_id" to adId,
                    "ad_type" to "video",
                ))
            }
            if (displayClosed != null) {
                // The wrapper tracks the reward before handing the same result to displayClosed.
                // Without displayClosed, onRewardEarned is never called from here.
                AdManager.showRewardVideo {
                    if (it) {
                        onRewardEarned()
                    }
                    displayClosed.invoke(it)
                }
            } else {
                AdManager.showRewardVideo()
            }
        } else {
            if (BannerManager.isEnabled) {
                EwEventSDK.getEventPlatform().logEvent(context, "ad_call", mapOf(
                    "flags" to flag,
                    "ad_id" to adId,
                    "ad_type" to "video",
                ))
            }
        }
        // True means the show was started, not that a reward was earned. That result arrives later
        // through displayClosed.
        return hasAd == true
    }

    fun onRewardEarned() {
        DebugHolder.debugLogger.logger?.info("RewardVideo", "获得激励奖励", adId)
        // Called from showAd's wrapper when the result is true. Because it is public, callers may
        // also invoke it directly to track successEvent.
        if (!successEvent.isNullOrEmpty()) {
            EwEventSDK.trackEvent(successEvent)
        }
    }

}
